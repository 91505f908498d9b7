/*
 * Receives a banner ad's lifecycle events. Each event carries the AdConfig of the slot it came
 * from, so one callback can serve several slots.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * banner回调
 */

public interface BannerAdCallBack {
    void onNativeAdLoad(AdConfig adConfig);//加载成功

    void onRenderSuccess(AdConfig adConfig);//渲染成功回调

    void onAdShow(AdConfig adConfig);//广告物料展示回调

    void onAdClicked(AdConfig adConfig);//广告点击回调

    void onIdle(AdConfig adConfig);//空闲回调

    void onError(AdConfig adConfig, int code, String message);//加载或渲染失败

}
