/*
 * Runs the ad manager under Robolectric through AppActivity's static entry points. Each test
 * starts the app, waits for the mediation config, then drives load and show calls. It checks three
 * things: the JavaScript callbacks collected in js, the fields of the ad objects, and the rows
 * written to the ad database. Ad flags are polled with await because loads, reloads and database
 * writes all finish asynchronously.
 */
package ad.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.BaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.telrotia.dtcsf.AppActivity;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import com.telrotia.smallgamesdk.model.topon.TopOnAdConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ext.game.sdk.SmallGameSdk;
import support.AppTest;

/** The rules the ad jobs rest on: readiness, reloads, the event records, clearing the info flow. */
public class AdRulesTest extends AppTest {
    /**
     * Tests act only once the mediation config has loaded, so every failure comes from the ad
     * logic and not from a missing config.
     */
    private AdManager start() {
        startApp();
        assertTrue(await(TTMediationAdSdk::configLoadSuccess));
        return AdManager.getInstance();
    }

    @Test
    public void aShownRewardIsNotReadyUntilTheReload() {
        AdManager ads = start();
        AppActivity.questionsum("ok");
        AppActivity.preloadRewardVideoAd();
        assertTrue(await(ads::isRewardAdReady));
        // The loaded instance is kept so the test can later prove that a different ad object
        // replaced it.
        TTRewardAd shown = ads.rewardAd.rewardAd;
        AppActivity.loadRewardVideoAd("a");
        // The first show of a ready ad calls back a with 1 and 100.
        assertTrue(js.toString(), await(() -> js.contains("a(1,100)")));
        AppActivity.loadRewardVideoAd("b");
        // Running the main looper delivers the posted callback of the second show, which finds the
        // shown ad consumed and reports b(0).
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js.toString(), js.contains("b(0)"));
        // Readiness returns only with a new ad object, so a consumed ad is never offered again.
        assertTrue(await(() -> ads.rewardAd.rewardAd != shown && ads.isRewardAdReady()));
    }

    @Test
    public void failedLoadsRetryEveryFiveSecondsButTheInterstitialReportsIt() {
        AdManager ads = start();
        TopOnAdConfig ids = SmallGameSdk.getInstance().adParameter;
        // Blank code ids make every ad load fail with "code id is empty", which failed() detects.
        ids.reward_video_ad_id.value = ids.video_ad_id.value = ids.information_flow_ad_id.value = "";
        ids.interstitial_ad_id.value = "";
        // The interstitial is shown before it is loaded, so the ins callback must report failure;
        // two ins(0) calls are expected in total.
        AppActivity.showInsertTableAd("ins");
        AppActivity.preloadRewardVideoAd();
        AppActivity.preloadFullScreenAd();
        AppActivity.preloadInfoFlownAd("3");
        AppActivity.preloadInsertAd();
        assertTrue(await(() -> ads.rewardAd != null && ads.fullScreenAd != null && ads.infoFlowAd != null
                && ads.interstitialAd != null && failed(ads.rewardAd.rewardAd) && failed(ads.fullScreenAd.fullVideoAd)
                && failed(ads.infoFlowAd.nativeAd) && failed(ads.interstitialAd.fullVideoAd)));
        assertEquals(js.toString(), 2, js.stream().filter("ins(0)"::equals).count());
        TTFullVideoAd interstitial = ads.interstitialAd.fullVideoAd;
        // Each ad gets a non-empty code id so its next automatic retry can succeed.
        ads.rewardAd.adConfig.setCodeId("r");
        ads.fullScreenAd.adConfig.setCodeId("f");
        ads.infoFlowAd.adConfig.setCodeId("i");
        ads.interstitialAd.adConfig.setCodeId("n");
        // At 2.5 s, still inside the five-second retry delay, nothing has reloaded: reward and
        // full-screen are not ready and the info flow is not loading.
        settle(2500);
        assertFalse(ads.isRewardAdReady() || ads.isFullScreenAdReady() || !ads.infoFlowAd.loading);
        // After the retry fires, reward and full-screen are ready, while the interstitial is still
        // the same failed object, so it does not retry.
        assertTrue(await(() -> ads.isRewardAdReady() && ads.isFullScreenAdReady() && !ads.infoFlowAd.loading));
        assertSame(interstitial, ads.interstitialAd.fullVideoAd);
        assertFalse(ads.isInterstitialAdReady());
    }

    private static boolean failed(BaseAd ad) {
        // True only for a loaded object whose load-info list records the empty-code-id error.
        return ad != null && ad.getAdLoadInfoList().toString().contains("code id is empty");
    }

    @Test
    public void reportAdEventFallsBackToZeroForAnUnreadableEcpm() {
        AdManager ads = start();
        AppActivity.preloadBannerAd();
        AppActivity.preloadInsertAd();
        AppActivity.preloadFullScreenAd();
        AppActivity.preloadRewardVideoAd();
        assertTrue(await(() -> ads.isBannerAdReady() && ads.isInterstitialAdReady() && ads.isFullScreenAdReady()
                && ads.isRewardAdReady()));
        try {
            // An ecpm that cannot be parsed must be stored as price 0.0.
            BaseAd.preEcpm = "n/a";
            ads.bannerAd.reportAdEvent("banner", "e");
            ads.interstitialAd.reportAdEvent("interstitial", "e");
            ads.fullScreenAd.reportAdEvent("fullScreenVideo", "e");
            ads.rewardAd.reportAdEvent("rewardVideo", "e");
            // An ecpm of 250 is stored as 2.5, that is, divided by 100.
            BaseAd.preEcpm = "250";
            ads.bannerAd.reportAdEvent("banner", "f");
        } finally {
            // preEcpm is static, so it is reset to 100 even if a report throws, keeping later
            // tests unaffected.
            BaseAd.preEcpm = "100";
        }
        List<String> want = List.of("banner e 0.0", "interstitial e 0.0", "fullScreenVideo e 0.0", "rewardVideo e 0.0",
                "banner f 2.5");
        // containsAll lets other rows exist; await covers the asynchronous database writes.
        assertTrue(await(() -> rows().containsAll(want)));
    }

    /** The ad database's rows, `type event price`. */
    private List<String> rows() {
        // Each row becomes "type status price", for example "banner f 2.5".
        List<String> rows = new ArrayList<>();
        try (Cursor c = AdSqliteHelper.getInstance(app()).getReadableDatabase()
                .rawQuery("select ad_type, ad_status, ad_price from ad_table", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getDouble(2));
            }
        }
        return rows;
    }

    @Test
    public void hideAndDislikeClearTheInfoFlow() {
        AdManager ads = start();
        AppActivity.preloadInfoFlownAd("1");
        assertTrue(await(() -> ads.infoFlowAd != null && !ads.infoFlowAd.nativeAds.isEmpty()));
        InfoFlowAd infoFlow = ads.infoFlowAd;
        FrameLayout container = infoFlow.container;
        AppActivity.showInfoFlownAd("cb");
        // Hiding right after showing must leave the container empty once pending work settles.
        AppActivity.HideInfoFlownAd();
        settle(1500);
        assertEquals(0, container.getChildCount());
        AppActivity.showInfoFlownAd("cb");
        assertTrue(js.toString(), await(() -> js.contains("cb(1)")));
        TTNativeAd ad = infoFlow.nativeAds.get(0);
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, container.getChildCount());
        assertNull(infoFlow.nativeAds);
        assertFalse(ad.isReady());
        // After that clearing, a fresh list of native ads is loaded.
        assertTrue(await(() -> infoFlow.nativeAds != null && !infoFlow.nativeAds.isEmpty()));
    }
}
