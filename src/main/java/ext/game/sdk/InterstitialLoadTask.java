/*
 * Runnable that loads the single shared interstitial ad held by AdManager. It loads at once if the
 * mediation config has already arrived. Otherwise it registers the ad's config callback with the
 * mediation SDK to be told when the config is loaded.
 */
package ext.game.sdk;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.callback.InterstitialAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

import ad.gromore.AdManager;
import ad.gromore.InterstitialAd;

/**
 * 加载插屏广告，在主线程运行
 */
public class InterstitialLoadTask implements Runnable {
    public final SmallGameSdk sdk;
    public final AdConfig adConfig;
    public final InterstitialAdCallBack callback;

    public InterstitialLoadTask(SmallGameSdk sdk, AdConfig adConfig, InterstitialAdCallBack callback) {
        this.sdk = sdk;
        this.adConfig = adConfig;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdManager adManager = AdManager.getInstance();
        // Created once; later loads reuse it with its first config and callback.
        if (adManager.interstitialAd == null) {
            adManager.interstitialAd = new InterstitialAd(adConfig, callback);
        }
        InterstitialAd interstitialAd = adManager.interstitialAd;
        // The config check runs on every run, so a task run before the config arrives only
        // registers the callback and does not load.
        if (TTMediationAdSdk.configLoadSuccess()) {
            HsLogUtil.e("gromore", "插屏 load ad 当前config配置存在，直接加载广告");
            interstitialAd.loadAd();
        } else {
            HsLogUtil.e("gromore", "插屏 load ad 当前config配置不存在，正在请求config配置....");
            // Each run in this state registers the same configCallback object again.
            TTMediationAdSdk.registerConfigCallback(interstitialAd.configCallback);
        }
    }
}
