/*
 * Receives interstitial ad events: a native-ad load and a video-cached signal come before show,
 * click, completion, skip and close, and each carries the ad's AdConfig.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 插屏回调
 */

public interface InterstitialAdCallBack {
    //信息流广告加载回调
    void onNativeAdLoad(AdConfig adConfig);

    //全屏视频加载完成
    void onCached(AdConfig adConfig);

    void onAdShow(AdConfig adConfig);//广告物料展示回调

    void onAdClicked(AdConfig adConfig);//广告点击回调

    void onAdClose(AdConfig adConfig);//广告关闭回调

    void onVideoComplete(AdConfig adConfig);//广告播放完成回调

    void onSkippedVideo(AdConfig adConfig);//视频播放一半跳过回调


    @Deprecated
    void onError(AdConfig adConfig, int code, String message);

}
