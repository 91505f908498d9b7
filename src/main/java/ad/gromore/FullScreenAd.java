/*
 * Loads a GroMore full-screen video ad, tracks in loaded whether one is ready, and forwards
 * playback events to the game's callback. loadAd builds a new TTFullVideoAd each time and hands it
 * fullVideoAdLoadCallback. Success and caching set loaded, while a load failure or a failed show
 * posts a FullScreenReloadTask, which calls loadAd again 5000 ms later on the UI handler. The
 * callback hears nothing of load failures; they are only retried. Shows use fullVideoListener,
 * whose show and click events go to reportAdEvent and are stored with the ad's preEcpm.
 */
package ad.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.telrotia.smallgamesdk.callback.FullScreenVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;
import com.telrotia.smallgamesdk.util.UiHandler;

/**
 * 全屏视频广告
 */
public class FullScreenAd {

    /**
     * Recreated on every loadAd call, like RewardVideoAd.rewardAd.
     */
    public TTFullVideoAd fullVideoAd;
    /**
     * Set by the load and cache callbacks, cleared on load failure; AdManager requires it together
     * with fullVideoAd.isReady() before showing.
     */
    public boolean loaded;

    /**
     * The callback may be null; each use checks it.
     */
    public AdConfig adConfig;
    public FullScreenVideoAdCallBack callback;

    public FullScreenAd(AdConfig adConfig, FullScreenVideoAdCallBack fullScreenVideoAdCallBack) {
        this.adConfig = adConfig;
        this.callback = fullScreenVideoAdCallBack;
    }

    /////////////////////////////广告加载相关////////////////////////////////////////////////////////////

    //在 config 配置加载成功的回调里加载全屏广告。
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "全屏广告 load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * load 全屏广告
     */
    public final void loadAd() {
        // The earlier ad object is dropped when a new load starts, so the callbacks below read
        // whichever ad the latest load made.
        fullVideoAd = new TTFullVideoAd(adConfig.getContext(), adConfig.getCodeId());
        // Video plays muted through VideoOptionUtil; style, download type and orientation are
        // passed through as fixed values.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(adutil.video.option.config.VideoOptionUtil.getVideoOption())
                //设置广告样式
                .setAdStyleType(1)
                //设置全屏视频下载的方式
                .setDownloadType(0)
                //设置横竖屏方向
                .setOrientation(1)
                .build();
        fullVideoAd.loadFullAd(adSlot, fullVideoAdLoadCallback);//加载
    }

    /**
     * Kept in a field so the same callback instance serves every load.
     */
    TTFullVideoAdLoadCallback fullVideoAdLoadCallback = new TTFullVideoAdLoadCallback() {
        @Override
        public void onFullVideoAdLoad() {
            // Both onFullVideoAdLoad and onFullVideoCached set loaded, so readiness does not
            // depend on which of them arrives.
            loaded = true;
            HsLogUtil.e("gromore", "全屏广告 load FullVideo ad success !" + fullVideoAd.isReady());
            HsLogUtil.e("gromore", "全屏广告 full ad loadinfos: " + fullVideoAd.getAdLoadInfoList());
            if (callback != null) {
                callback.onLoadSuccess(adConfig);
            }
        }

        @Override
        public void onFullVideoCached() {
            HsLogUtil.e("gromore", "全屏广告 onFullVideoCached....缓存成功" + fullVideoAd.isReady());
            loaded = true;
            if (callback != null) {
                callback.onCached(adConfig);
            }
        }

        @Override
        public void onFullVideoLoadFail(AdError adError) {
            // loaded stays false until a later load succeeds.
            loaded = false;
            HsLogUtil.e("gromore", "全屏广告 onFullVideoLoadFail 错误码 : " + adError.code + ", 错误信息：" + adError.message);
            HsLogUtil.e("gromore", "全屏广告 full ad loadinfos: " + fullVideoAd.getAdLoadInfoList());
            HsLogUtil.d("gromore", "重新加载全屏广告");
            // Like the reward ad: retried every 5 s with no limit.
            delayReload(FullScreenAd.this);
        }
    };

    /**
     * Each call posts a new task, so two failures in a row post two separate reloads.
     */
    public static void delayReload(FullScreenAd fullScreenAd) {
        HsLogUtil.d("gromore", "延迟加载 全屏广告");
        UiHandler.runDelayed(new FullScreenReloadTask(fullScreenAd), 5000L);
    }

    /**
     * 全屏广告播放的回调
     */
    public TTFullVideoAdListener fullVideoListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdShow");
            reportAdEvent("fullScreenVideo", "onAdShow");
            if (callback != null) {
                // The ecpm is copied into the config only when a callback exists, just before
                // onAdShow receives that config.
                adConfig.setPreEcpm(fullVideoAd.getPreEcpm());
                callback.onAdShow(adConfig);
            }
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdShowFail, errCode: " + adError.thirdSdkErrorCode + ", errMsg: " + adError.thirdSdkErrorMessage);
            HsLogUtil.d("gromore", "重新加载全屏广告");
            // A failed show also reloads after 5 s, without telling the callback.
            delayReload(FullScreenAd.this);
        }

        @Override
        public void onFullVideoAdClick() {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdClick");
            // The click is stored under the event name onAdVideoBarClick, matching the callback
            // method it triggers.
            reportAdEvent("fullScreenVideo", "onAdVideoBarClick");
            if (callback != null) {
                callback.onAdVideoBarClick(adConfig);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            HsLogUtil.d("gromore", "全屏广告 onFullVideoAdClosed");
            if (callback != null) {
                // Closing neither clears loaded nor starts a load here.
                callback.onAdClose(adConfig);
            }
        }

        @Override
        public void onVideoComplete() {
            HsLogUtil.d("gromore", "全屏广告 onVideoComplete");
            if (callback != null) {
                callback.onVideoComplete(adConfig);
            }
        }

        @Override
        public void onSkippedVideo() {
            HsLogUtil.d("gromore", "全屏广告 onSkippedVideo");
            if (callback != null) {
                callback.onSkippedVideo(adConfig);
            }
        }
    };

    /**
     * 保存广告事件
     *
     * @param adType    广告类型
     * @param eventType 全屏广告事件
     */
    public final void reportAdEvent(String adType, String eventType) {
        // Skips events that arrive before any loadAd has created an ad.
        if (fullVideoAd == null) {
            return;
        }
        AdEvents.report(adConfig, fullVideoAd.getPreEcpm(), adType, eventType);
    }
}
