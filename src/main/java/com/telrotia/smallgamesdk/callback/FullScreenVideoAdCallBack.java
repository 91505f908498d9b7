/*
 * Receives full-screen video ad events, from load and cache through show, bar click, completion,
 * skip and close, each carrying the AdConfig of the ad involved.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 全屏回调
 */

public interface FullScreenVideoAdCallBack
{
    void onLoadSuccess(AdConfig adConfig);

    void onCached(AdConfig adConfig);//缓存成功

    void onIdle(AdConfig adConfig);//视频被下载了

    void onAdShow(AdConfig adConfig);//广告物料展示回调

    void onAdVideoBarClick(AdConfig adConfig);//广告点击回调

    void onAdClose(AdConfig adConfig);//广告关闭回调

    void onVideoComplete(AdConfig adConfig);//广告播放完成回调

    void onSkippedVideo(AdConfig adConfig);//视频播放一半跳过回调

    /**
     * Deprecated but still abstract, so every implementation must define it.
     */
    @Deprecated
    void onError(AdConfig adConfig, int code, String message);

}
