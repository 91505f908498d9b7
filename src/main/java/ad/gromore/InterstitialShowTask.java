/*
 * When run, shows the interstitial held by an InterstitialAd if loaded is true and the current ad
 * object exists and reports isReady. Otherwise it only logs the three conditions.
 */
package ad.gromore;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

/**
 * Runnable posted by AdManager.playInterstitialAd after Constants.interstitial_time.
 */
public class InterstitialShowTask implements Runnable {
    public final InterstitialAd owner;

    public InterstitialShowTask(InterstitialAd interstitialAd) { this.owner = interstitialAd; }

    @Override public void run() {
        // The field is read once into a local, so the checks and the show use the same object even
        // if loadAd replaces the field meanwhile.
        TTFullVideoAd fullVideoAd = owner.fullVideoAd;
        // Readiness is checked here, after the delay, not when the show was asked for.
        if (owner.loaded && fullVideoAd != null && fullVideoAd.isReady()) {
            fullVideoAd.showFullAd(owner.adConfig.getContext(), owner.fullVideoListener);
            HsLogUtil.e("gromore", "插屏广告 adNetworkPlatformId: " + fullVideoAd.getAdNetworkPlatformId()
                    + "   adNetworkRitId：" + fullVideoAd.getAdNetworkRitId() + "   preEcpm: "
                    + fullVideoAd.getPreEcpm());
            return;
        }
        // When the ad isn't ready, nothing is reloaded and nothing reaches the callback.
        HsLogUtil.d("gromore", "插屏广告 loadSuccess=" + owner.loaded + ",fullVideoAd=" + fullVideoAd
                + ", fullVideoAd.isReady():" + (fullVideoAd != null && fullVideoAd.isReady()));
    }
}
