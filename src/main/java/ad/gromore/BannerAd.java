/*
 * Loads one banner through the GroMore SDK, parks its view in the container from the ad config,
 * and forwards load, render, show and click events to the game's callback. Loading starts either
 * through a direct loadAd call or when the SDK's config callback fires. Each load builds a new
 * TTBannerViewAd with bannerListener attached, so show and click events from that ad reach
 * reportAdEvent, which stores them with the ad's preEcpm through AdEvents. On success the
 * container is hidden, given the config's gravity and has its old view swapped for the new one,
 * and only then is render success reported.
 */
package ad.gromore;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTBannerAdListener;
import com.bytedance.msdk.api.banner.TTBannerAdLoadCallback;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.telrotia.smallgamesdk.ad.DensityUtil;
import com.telrotia.smallgamesdk.callback.BannerAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

/**
 * banner广告
 */
public class BannerAd {

    /**
     * Recreated on every loadAd call; isBannerAdReady only checks that it exists.
     */
    public TTBannerViewAd bannerViewAd;
    /**
     * The loaded banner's view, already placed in the container; null until the first load
     * succeeds.
     */
    public View adView;
    /**
     * The config supplies the context, code id, size and gravity for every load. The callback may
     * be null, and every call through it is guarded.
     */
    public AdConfig adConfig;
    public BannerAdCallBack callback;
    public FrameLayout container;

    public BannerAd(AdConfig adConfig, BannerAdCallBack bannerAdCallBack) {
        this.adConfig = adConfig;
        this.callback = bannerAdCallBack;
        // Captured once, like InfoFlowAd; later configs reuse this ad and its container.
        this.container = adConfig.getAdContainer();
    }

    /////////////////////////////广告加载相关////////////////////////////////////////////////////////////

    //在 config 配置加载成功的回调里加载banner广告。
    public TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            HsLogUtil.e("gromore", "banner load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * banner广告加载
     */
    public final void loadAd() {
        // A fresh ad object per load means reportAdEvent and the log lines always read the latest
        // one. The listener is attached before loading so the new ad reports its shows and clicks.
        bannerViewAd = new TTBannerViewAd(adConfig.getContext(), adConfig.getCodeId());
        bannerViewAd.setTTBannerAdListener(bannerListener);
        // The config's width and height go through DensityUtil.px2dp before they reach the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)//广告的样式类型
                //广告的宽高
                .setImageAdSize(DensityUtil.px2dp(adConfig.getContext(), adConfig.getExpressW()), DensityUtil.px2dp(adConfig.getContext(), adConfig.getExpressH()))
                //设置广告下载的方式
                .setDownloadType(0)
                .build();
        bannerViewAd.loadAd(adSlot, new TTBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                HsLogUtil.e("gromore", "banner adNetworkPlatformId: " + bannerViewAd.getAdNetworkPlatformId()
                        + "   adNetworkRitId：" + bannerViewAd.getAdNetworkRitId() + "   preEcpm: "
                        + bannerViewAd.getPreEcpm());
                HsLogUtil.d("gromore", "banner adLoadInfos: " + bannerViewAd.getAdLoadInfoList().toString());
                if (callback != null) {
                    // onNativeAdLoad fires before the view is placed; onRenderSuccess below fires
                    // only after it has been added to the container.
                    callback.onNativeAdLoad(adConfig);
                }
                adView = bannerViewAd.getBannerView();
                // Preloaded into a hidden container; SDKPlatform.showBanner makes it visible.
                container.setVisibility(View.GONE);
                // The cast requires the container's parent to give it FrameLayout.LayoutParams;
                // with any other kind this throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                params.gravity = adConfig.getGravity();
                container.setLayoutParams(params);
                // Clearing earlier children keeps only the newest banner view in the container
                // when loadAd runs again.
                container.removeAllViews();
                container.addView(adView);
                if (callback != null) {
                    callback.onRenderSuccess(adConfig);
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                HsLogUtil.e("gromore", "banner onAdFailedToLoad 错误码 : " + adError.code + ", 错误信息：" + adError.message);
                // Failure goes to the callback with the SDK's code and message; no reload is
                // scheduled here.
                HsLogUtil.d("gromore", "banner adLoadInfos: " + bannerViewAd.getAdLoadInfoList().toString());
                if (callback != null) {
                    callback.onError(adConfig, adError.code, adError.message);
                }
            }
        });
    }

    /**
     * banner广告展示和点击的回调
     */
    public TTBannerAdListener bannerListener = new TTBannerAdListener() {
        @Override
        public void onAdShow() {
            HsLogUtil.d("gromore", "banner onAdShow");
            // The event is stored before the game's callback runs.
            reportAdEvent("banner", "onAdShow");
            if (callback != null) {
                callback.onAdShow(adConfig);
            }
        }

        @Override
        public void onAdClicked() {
            HsLogUtil.d("gromore", "banner onAdClicked");
            reportAdEvent("banner", "onAdClicked");
            if (callback != null) {
                callback.onAdClicked(adConfig);
            }
        }
    };

    /**
     * 保存广告事件
     *
     * @param adType    广告类型
     * @param eventType banner广告事件
     */
    public final void reportAdEvent(String adType, String eventType) {
        // Skips events that arrive before any loadAd has created an ad.
        if (bannerViewAd == null) {
            return;
        }
        AdEvents.report(adConfig, bannerViewAd.getPreEcpm(), adType, eventType);
    }
}
