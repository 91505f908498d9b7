/*
 * Receives native express feed ad events, from load and render success or failure to show and
 * click, each carrying the ad's AdConfig.
 */
package com.telrotia.smallgamesdk.callback;

import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 信息流
 */

public interface InfoFlownAdCallback
{
    void onNativeExpressAdLoad(AdConfig adConfig);//加载成功

    void onRenderSuccess(AdConfig adConfig);//渲染成功回调

    void onRenderFail(AdConfig adConfig, int code, String message);//渲染失败回调

    void onAdShow(AdConfig adConfig);//广告物料展示回调

    void onAdClicked(AdConfig adConfig);//广告点击回调

    @Deprecated
    void onError(AdConfig adConfig, int code, String message);

}
