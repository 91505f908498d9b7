/*
 * Holds one shared instance of each ad format and turns show requests into work on the UI thread.
 * Each show method first checks the activity and sometimes the SDK ad config, then posts a play
 * method that either shows a loaded ad at once or schedules a delayed render or show task. After a
 * reward or full-screen ad is shown, a fresh load is queued 5 s later. The readiness checks test
 * the same loaded flag and isReady conditions that the play methods use. The ad fields start null
 * and are not assigned in this class, so a show call does nothing until a caller sets them.
 */
package ad.gromore;

import android.app.Activity;
import android.os.Handler;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.Constants;
import com.telrotia.smallgamesdk.util.UiHandler;
import ext.game.sdk.SmallGameSdk;

public class AdManager {
    public BannerAd bannerAd;
    public InfoFlowAd infoFlowAd;
    public InterstitialAd interstitialAd;
    public RewardVideoAd rewardAd;
    public FullScreenAd fullScreenAd;

    /**
     * Created lazily by getInstance; the lock object guards only the first creation, and later
     * calls read the field without locking.
     */
    public static AdManager instance;
    public static final Object lock = new Object();

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;


    }


    public void showInfoFlowAd(Activity activity) {
        if (activity == null) {
            return;
        }
        // Info-flow and full-screen shows stop here until the SDK's ad config exists; interstitial
        // and reward shows skip this check.
        if (SmallGameSdk.getInstance().adConfig == null) {
            HsLogUtil.d("mSmallGameSdk.getAdConfig() == null");
            return;
        }

        // With no info-flow holder nothing is scheduled; whether it has ads is checked only later,
        // when the render task runs.
        if (infoFlowAd != null) {
            activity.runOnUiThread(this::playInfoFlowAd);
        }
    }

    public void showInterstitialAd(Activity activity) {
        if (activity == null) {
            return;
        }
        if (interstitialAd != null) {
            activity.runOnUiThread(this::playInterstitialAd);
        }
    }

    public void showFullScreenAd(Activity activity) {
        if (activity == null) {
            return;
        }
        if (SmallGameSdk.getInstance().adConfig == null) {
            HsLogUtil.d("mSmallGameSdk.getAdConfig() == null");
            return;
        }
        // Unlike the other show methods, there is no holder null check here; playFullScreenAd does
        // that check on the UI thread.
        activity.runOnUiThread(this::playFullScreenAd);
    }

    public boolean isBannerAdReady() {
        // A banner counts as ready once its view object exists, because it has no loaded flag.
        return bannerAd != null && bannerAd.bannerViewAd != null;
    }


    public boolean isInfoFlowAdReady() {
        return infoFlowAd != null && infoFlowAd.nativeAd != null;
    }

    public boolean isInterstitialAdReady() {
        if (interstitialAd == null) {
            return false;
        }
        TTFullVideoAd fullVideoAd = interstitialAd.fullVideoAd;
        // All three must hold: the holder's loaded flag is set, the SDK ad has been created, and
        // the SDK reports it ready.
        return interstitialAd.loaded && fullVideoAd != null && fullVideoAd.isReady();
    }

    public boolean isRewardAdReady() {
        if (rewardAd == null) {
            return false;
        }
        TTRewardAd ttRewardAd = rewardAd.rewardAd;
        return rewardAd.rewardLoaded && ttRewardAd != null && ttRewardAd.isReady();
    }

    public boolean isFullScreenAdReady() {
        if (fullScreenAd == null) {
            return false;
        }
        TTFullVideoAd fullVideoAd = fullScreenAd.fullVideoAd;
        return fullScreenAd.loaded && fullVideoAd != null && fullVideoAd.isReady();
    }

    public void showRewardAd(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::playRewardAd);
    }

    /**
     * 播放广告
     */
    private void playRewardAd() {
        if (rewardAd != null) {
            TTRewardAd ttRewardAd = rewardAd.rewardAd;
            if (rewardAd.rewardLoaded && ttRewardAd != null && ttRewardAd.isReady()) {
                // The ad is shown with the holder's context and listener, so show, click and close
                // events arrive at RewardVideoAd.rewardListener.
                ttRewardAd.showRewardAd(rewardAd.adConfig.getContext(), rewardAd.rewardListener);
                HsLogUtil.e("gromore", "激励广告 adNetworkPlatformId: " + ttRewardAd.getAdNetworkPlatformId()
                        + "   adNetworkRitId：" + ttRewardAd.getAdNetworkRitId() + "   preEcpm: "
                        + ttRewardAd.getPreEcpm());
                // A new load is queued 5 s after the show so that the next request finds a ready
                // ad. When the ad is not ready, only its state is logged and no reload is queued
                // from here.
                RewardVideoAd.delayReload(rewardAd);
                return;
            }
            HsLogUtil.d("gromore", "激励广告 loadSuccess=" + rewardAd.rewardLoaded + ",mttRewardAd=" + rewardAd.rewardAd
                    + ", mttRewardAd.isReady():" + (rewardAd.rewardAd != null && rewardAd.rewardAd.isReady()));
        }
    }

    private void playInfoFlowAd() {
        // The task is stored on the holder and posted on the holder's own handler after
        // Constants.information_time ms. It renders whatever nativeAds holds when it fires.
        infoFlowAd.renderTask = new InfoFlowRenderTask(infoFlowAd);
        infoFlowAd.handler.postDelayed(infoFlowAd.renderTask, Constants.information_time);
    }

    private void playInterstitialAd() {
        // The Handler is built inside runOnUiThread, so it binds to the main thread's looper and
        // the show task runs there after Constants.interstitial_time ms.
        new Handler().postDelayed(new InterstitialShowTask(interstitialAd), Constants.interstitial_time);
    }

    private void playFullScreenAd() {
        if (fullScreenAd != null && fullScreenAd.loaded) {
            TTFullVideoAd fullVideoAd = fullScreenAd.fullVideoAd;
            if (fullVideoAd != null && fullVideoAd.isReady()) {
                fullVideoAd.showFullAd(fullScreenAd.adConfig.getContext(), fullScreenAd.fullVideoListener);
                HsLogUtil.e("gromore", "全屏广告 adNetworkPlatformId: " + fullVideoAd.getAdNetworkPlatformId()
                        + "   adNetworkRitId：" + fullVideoAd.getAdNetworkRitId() + "   preEcpm: "
                        + fullVideoAd.getPreEcpm());
                HsLogUtil.d("gromore", "延迟加载 全屏广告");
                // A reload is queued only after a successful show; an ad that is not loaded or not
                // ready leaves nothing scheduled.
                UiHandler.runDelayed(new FullScreenReloadTask(fullScreenAd), 5000L);
            }
        }
    }




}
