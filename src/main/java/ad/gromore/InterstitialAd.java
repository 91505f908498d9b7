/*
 * Loads an interstitial as a GroMore full-screen video sized from the config, and reports its life
 * cycle to the game's callback. loadAd builds a new TTFullVideoAd per call and hands it
 * fullVideoAdLoadCallback, which keeps loaded in step with the outcome. InterstitialShowTask later
 * checks loaded and isReady on these same fields before showing with fullVideoListener. Unlike
 * FullScreenAd, load and show failures go to callback.onError and are not retried. Events are
 * stored through reportAdEvent with the type interstitial.
 */
package ad.gromore;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.telrotia.smallgamesdk.ad.DensityUtil;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * 插屏广告（全屏视频形式）
 */
public class InterstitialAd {

    /**
     * Recreated on every loadAd call; InterstitialShowTask shows the one held here.
     */
    public TTFullVideoAd fullVideoAd;
    /**
     * Set by the load and cache callbacks, cleared on load failure.
     */
    public boolean loaded;

    /**
     * The callback may be null; each use checks it.
     */
    public AdConfig adConfig;
    public InterstitialAdCallBack callback;

    public InterstitialAd(AdConfig adConfig, InterstitialAdCallBack interstitialAdCallBack) {
        this.adConfig = adConfig;
        this.callback = interstitialAdCallBack;
    }

    /////////////////////////////广告加载相关////////////////////////////////////////////////////////////

    //在 config 配置加载成功的回调里加载插屏广告。
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "插屏广告 load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * load 插屏广告
     */
    public final void loadAd() {
        // loaded is not reset here, so a true left by the previous load stays set while this one
        // is in flight; InterstitialShowTask also checks isReady on the new object.
        fullVideoAd = new TTFullVideoAd(adConfig.getContext(), adConfig.getCodeId());
        // Unlike the full-screen slot, this one also carries the config's width and height,
        // converted by DensityUtil.px2dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(adutil.video.option.config.VideoOptionUtil.getVideoOption())
                //设置广告样式
                .setAdStyleType(1)
                //广告的宽高
                .setImageAdSize(DensityUtil.px2dp(adConfig.getContext(), adConfig.getExpressW()), DensityUtil.px2dp(adConfig.getContext(), adConfig.getExpressH()))
                //设置下载的方式
                .setDownloadType(0)
                //设置横竖屏方向
                .setOrientation(1)
                .build();
        fullVideoAd.loadFullAd(adSlot, fullVideoAdLoadCallback);//加载
    }

    TTFullVideoAdLoadCallback fullVideoAdLoadCallback = new TTFullVideoAdLoadCallback() {
        @Override
        public void onFullVideoAdLoad() {
            // Both onFullVideoAdLoad and onFullVideoCached set loaded, so readiness does not
            // depend on which of them arrives.
            loaded = true;
            HsLogUtil.e("gromore", "插屏广告 load ad success !" + fullVideoAd.isReady());
            HsLogUtil.e("gromore", "插屏广告 loadinfos: " + fullVideoAd.getAdLoadInfoList());
            if (callback != null) {
                callback.onNativeAdLoad(adConfig);
            }
        }

        @Override
        public void onFullVideoCached() {
            HsLogUtil.e("gromore", "插屏广告 onFullVideoCached....缓存成功" + fullVideoAd.isReady());
            loaded = true;
            if (callback != null) {
                callback.onCached(adConfig);
            }
        }

        @Override
        public void onFullVideoLoadFail(AdError adError) {
            loaded = false;
            HsLogUtil.e("gromore", "插屏广告 onFullVideoLoadFail 错误码 : " + adError.code + ", 错误信息：" + adError.message);
            HsLogUtil.e("gromore", "插屏广告 loadinfos: " + fullVideoAd.getAdLoadInfoList());
            // No reload here: the next preloadInsertAd loads again.
            if (callback != null) {
                callback.onError(adConfig, adError.code, adError.message);
            }
        }
    };

    /**
     * 插屏广告播放的回调
     */
    public TTFullVideoAdListener fullVideoListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdShow");
            reportAdEvent("interstitial", "onAdShow");
            if (callback != null) {
                // The ecpm is copied into the config only when a callback exists, just before
                // onAdShow receives that config.
                adConfig.setPreEcpm(fullVideoAd.getPreEcpm());
                callback.onAdShow(adConfig);
            }
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdShowFail, errCode: " + adError.thirdSdkErrorCode + ", errMsg: " + adError.thirdSdkErrorMessage);
            if (callback != null) {
                // onError gets the third-party SDK's code and message here, not adError.code as on
                // load failure.
                callback.onError(adConfig, adError.thirdSdkErrorCode, adError.thirdSdkErrorMessage);
            }
        }

        @Override
        public void onFullVideoAdClick() {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdClick");
            // Unlike FullScreenAd, the click is stored as onAdClicked.
            reportAdEvent("interstitial", "onAdClicked");
            if (callback != null) {
                callback.onAdClicked(adConfig);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            HsLogUtil.d("gromore", "插屏广告 onFullVideoAdClosed");
            // Closing neither clears loaded nor starts a load here.
            if (callback != null) {
                callback.onAdClose(adConfig);
            }
        }

        @Override
        public void onVideoComplete() {
            HsLogUtil.d("gromore", "插屏广告 onVideoComplete");
            if (callback != null) {
                callback.onVideoComplete(adConfig);
            }
        }

        @Override
        public void onSkippedVideo() {
            HsLogUtil.d("gromore", "插屏广告 onSkippedVideo");
            if (callback != null) {
                callback.onSkippedVideo(adConfig);
            }
        }
    };

    /**
     * 保存广告事件
     *
     * @param adType    广告类型
     * @param eventType 插屏广告事件
     */
    public final void reportAdEvent(String adType, String eventType) {
        // Skips events that arrive before any loadAd has created an ad.
        if (fullVideoAd == null) {
            return;
        }
        AdEvents.report(adConfig, fullVideoAd.getPreEcpm(), adType, eventType);
    }
}
