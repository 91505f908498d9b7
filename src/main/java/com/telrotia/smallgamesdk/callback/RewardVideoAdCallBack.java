/*
 * Receives rewarded video ad events, from load and cache through show, click, completion, skip and
 * close, plus a reward verification result, each carrying the ad's AdConfig.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 激励回调回调
 */

public interface RewardVideoAdCallBack {
    @Deprecated
    void onLoadError(AdConfig adConfig, int code, String message);    //视频广告加载错误

    void onRewardVideoAdLoad(AdConfig adConfig);        //视频广告加载成功

    void onRewardVideoCached(AdConfig adConfig);//缓存成功

    void onIdle(AdConfig adConfig);//视频被下载了

    @Deprecated
    void onVideoError(AdConfig adConfig); //视频错误回调

    void onAdShow(AdConfig adConfig); //广告显示回调

    void onAdVideoBarClick(AdConfig adConfig);  //广告点击回调

    void onAdClose(AdConfig adConfig);  //广告关闭

    void onVideoComplete(AdConfig adConfig); //视频播放完毕回调

    /**
     * Reports whether the reward passed verification, with its amount and name alongside an error
     * code and message.
     */
    void onRewardVerify(AdConfig adConfig, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg); //奖励验证回调

    void onSkippedVideo(AdConfig adConfig);
}
