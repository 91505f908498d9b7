/*
 * Drives each ad kind the way the game's JS does, through AppActivity's static preload, show and
 * hide methods, and checks the answer sent back to JS, the views put into each container and the
 * ad objects AdManager holds. Each test starts the app and waits for the mediation config to load.
 * Most tests first show before any preload to get a 0 answer, then preload, wait until AdManager
 * reports the ad ready and show again for a 1 answer. Waits use the inherited await and settle
 * helpers, and results are read from the inherited js list and the ad database.
 */
package com.telrotia.dtcsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.BaseAd;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.gromore.AdManager;
import support.AppTest;

/** Each ad kind as the game's JS drives it through AppActivity. */
public class AdTest extends AppTest {
    /**
     * Blocks until TTMediationAdSdk reports its config loaded, so each test begins with that
     * config in place.
     */
    private AppActivity start() {
        AppActivity activity = startApp().get();
        assertTrue(await(TTMediationAdSdk::configLoadSuccess));
        return activity;
    }

    /** Runs what is due on the main looper without letting time pass. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void banner() {
        start();
        AppActivity.preloadBannerAd();
        AdManager ads = AdManager.getInstance();
        // Preloading runs asynchronously; the banner object and its view appear in AdManager only
        // once loading ends, so the test polls for both.
        assertTrue(await(() -> ads.bannerAd != null && ads.bannerAd.adView != null));
        FrameLayout container = ads.bannerAd.container;
        AppActivity.showBannerAd("cb");
        assertTrue(js.toString(), await(() -> js.contains("cb(1)")));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(ads.bannerAd.adView, container.getChildAt(0));
        // The banner sits at the bottom center of its container.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        AppActivity.hideBanner();
        assertTrue(await(() -> container.getVisibility() == View.GONE));
        // Emptying the code id of the stored config makes the next preload fail. The 0 then goes
        // to cb, the name given to the earlier showBannerAd, so that callback name is kept across
        // calls.
        ads.bannerAd.adConfig.setCodeId(""); // the banner keeps the config of its first preload
        AppActivity.preloadBannerAd();
        assertTrue(js.toString(), await(() -> js.contains("cb(0)")));
    }

    @Test
    public void infoFlow() {
        start();
        // Showing before any preload answers 0 as soon as the tasks already due on the main looper
        // run.
        AppActivity.showInfoFlownAd("cb");
        idle();
        assertTrue(js.toString(), js.contains("cb(0)"));
        AppActivity.preloadInfoFlownAd("2");
        AdManager ads = AdManager.getInstance();
        assertTrue(await(() -> ads.infoFlowAd != null && !ads.infoFlowAd.nativeAds.isEmpty()));
        FrameLayout container = ads.infoFlowAd.container;
        AppActivity.showInfoFlownAd("cb");
        // After 800 ms the container is still empty, so the info-flow ad is added only after a
        // longer delay.
        settle(800);
        assertEquals(0, container.getChildCount());
        assertTrue(js.toString(), await(() -> js.contains("cb(1)")));
        assertSame(ads.infoFlowAd.nativeAds.get(0).getExpressView(), container.getChildAt(0));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        TTUnifiedNativeAd loader = ads.infoFlowAd.nativeAd;
        TTNativeAd shown = ads.infoFlowAd.nativeAds.get(0);
        // 3500 ms after the show the same loader is still in place; the wait below then sees a new
        // loader and a new first ad replace them, and the replaced ones report not ready.
        settle(3500);
        assertSame(loader, ads.infoFlowAd.nativeAd);
        assertTrue(await(() -> ads.infoFlowAd.nativeAd != loader && ads.infoFlowAd.nativeAds.get(0) != shown));
        assertFalse("the replaced loader and ad are destroyed", loader.isReady() || shown.isReady());
        AppActivity.HideInfoFlownAd();
        assertTrue(await(() -> container.getVisibility() == View.GONE));
    }

    @Test
    public void interstitial() {
        start();
        AppActivity.showInsertTableAd("cb");
        idle();
        assertTrue(js.toString(), js.contains("cb(0)"));
        AppActivity.preloadInsertAd();
        AdManager ads = AdManager.getInstance();
        assertTrue(await(ads::isInterstitialAdReady));
        AppActivity.showInsertTableAd("cb");
        settle(800);
        // At 800 ms the ad still reports ready, so it has not been shown yet; the cb(1) wait then
        // covers the delayed show.
        assertTrue("shown before the delay", ads.interstitialAd.fullVideoAd.isReady());
        assertTrue(js.toString(), await(() -> js.contains("cb(1)")));
    }

    @Test
    public void fullScreenVideo() {
        start();
        AppActivity.showFullScreenAd("cb");
        idle();
        assertTrue(js.toString(), js.contains("cb(0)"));
        AppActivity.preloadFullScreenAd();
        AdManager ads = AdManager.getInstance();
        assertTrue(await(ads::isFullScreenAdReady));
        TTFullVideoAd shown = ads.fullScreenAd.fullVideoAd;
        AppActivity.showFullScreenAd("cb");
        assertTrue(js.toString(), await(() -> js.contains("cb(1)")));
        // After a show, the full-screen ad is replaced by a freshly loaded object that becomes
        // ready again.
        assertTrue(await(() -> ads.fullScreenAd.fullVideoAd != shown && ads.isFullScreenAdReady()));
    }

    @Test
    public void rewardVideo() {
        AppActivity activity = start();
        // The text passed to questionsum is the toast expected once the reward video is shown.
        AppActivity.questionsum("well done");
        AppActivity.loadRewardVideoAd("cb");
        idle();
        assertTrue(js.toString(), js.contains("cb(0)"));
        AppActivity.preloadRewardVideoAd();
        assertTrue(await(AdManager.getInstance()::isRewardAdReady));
        AppActivity.loadRewardVideoAd("cb");
        assertTrue(await(() -> "well done".equals(ShadowToast.getTextOfLatestToast())));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Clicking the topmost child of the content view gives the answer 1 with 100, and the
        // database gains show and bar-click rows, each with count 1.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(js.toString(), await(() -> js.contains("cb(1,100)")));
        assertTrue(await(() -> rows().containsAll(List.of("rewardVideo onAdShow 1", "rewardVideo onAdVideoBarClick 1"))));
    }

    /** A skipped video or a failed verify (with or without the network's name) closes with 0. */
    @Test
    public void rewardOnlyWhenEarned() {
        AppActivity activity = start();
        AppActivity.questionsum("well done");
        AppActivity.preloadRewardVideoAd();
        AdManager ads = AdManager.getInstance();
        assertTrue(await(ads::isRewardAdReady));
        // A separate callback name keeps this test's answers apart from any others.
        AppActivity.loadRewardVideoAd("skip");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(await(() -> content.getChildAt(content.getChildCount() - 1) instanceof BaseAd.AdView));
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1).performClick(); // 跳过
        assertTrue(js.toString(), await(() -> js.contains("skip(0)")));
        // Driving the listener directly with a failed verify after the skip must also close with
        // 0, leaving exactly two skip(0) calls and nothing else.
        ads.rewardAd.rewardListener.onVideoComplete();
        ads.rewardAd.rewardListener.onRewardVerify(new RewardItem(new HashMap<>(), false, 0, ""));
        ads.rewardAd.rewardListener.onRewardedAdClosed();
        assertTrue(js.toString(), await(() -> js.equals(List.of("skip(0)", "skip(0)"))));
    }

    /** The ad database's rows, `type event count`. */
    private List<String> rows() {
        // Reads every row of ad_table as type, status and count joined by single spaces;
        // try-with-resources closes the cursor.
        List<String> rows = new ArrayList<>();
        try (Cursor c = AdSqliteHelper.getInstance(app()).getReadableDatabase()
                .rawQuery("select ad_type, ad_status, ad_num from ad_table", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
            }
        }
        return rows;
    }
}
