/*
 * Runnable that loads the single shared reward video ad held by AdManager. It loads at once if the
 * mediation config has arrived, or else registers the ad's config callback with the mediation SDK.
 * Like the interstitial task, it is meant for the main thread.
 */
package ext.game.sdk;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.telrotia.smallgamesdk.callback.RewardVideoAdCallBack;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdConfig;

import ad.gromore.AdManager;
import ad.gromore.RewardVideoAd;

/**
 * 加载激励广告，在主线程运行
 */
public class RewardLoadTask implements Runnable {
    public final SmallGameSdk sdk;
    public final AdConfig adConfig;
    public final RewardVideoAdCallBack callback;

    public RewardLoadTask(SmallGameSdk sdk, AdConfig adConfig, RewardVideoAdCallBack callback) {
        this.sdk = sdk;
        this.adConfig = adConfig;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdManager adManager = AdManager.getInstance();
        // Created once; later loads reuse it with its first config and callback.
        if (adManager.rewardAd == null) {
            adManager.rewardAd = new RewardVideoAd(adConfig, callback);
        }
        // From here on, rewardAd.adConfig is used, so the code id loaded is that of the first
        // task's config, not this task's adConfig.
        RewardVideoAd rewardAd = adManager.rewardAd;
        if (TTMediationAdSdk.configLoadSuccess()) {
            HsLogUtil.e("gromore", "激励 load ad 当前config配置存在，直接加载广告");
            // Orientation 1, as the config callback and the reload task use.
            rewardAd.loadRewardAd(rewardAd.adConfig.getCodeId(), 1);
        } else {
            HsLogUtil.e("gromore", "激励 load ad 当前config配置不存在，正在请求config配置....");
            // Each run made before the config arrives registers the same configCallback object
            // again.
            TTMediationAdSdk.registerConfigCallback(rewardAd.configCallback);
        }
    }
}
