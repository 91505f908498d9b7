/*
 * Checks rules kept by SDK utilities without going through the activity: RsaUtil's block-wise
 * encryption and its round trip, AdSqliteHelper's merging of ad rows and the table being empty
 * after a later task drain, and how YanBean reads the delay fields.
 */
package com.telrotia.smallgamesdk;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.YanBean;
import com.telrotia.smallgamesdk.util.JsonUtil;
import com.telrotia.smallgamesdk.util.RsaUtil;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import support.AppTest;
import task.TaskRunner;

/** RsaUtil's blocks, the ad table's sums and the ad delays' parsing. */
public class SdkRulesTest extends AppTest {

    /** Text is cut into 244-byte blocks, each 256 bytes encrypted; multi-byte characters may span two. */
    @Test
    public void rsaSplitsBytesIntoKeySizedBlocks() {
        // 244 bytes fit one block and 245 need two; 600 needs three (244 + 244 + 112); 100
        // three-byte UTF-8 characters make 300 bytes, so two.
        String[] texts = {"a".repeat(244), "b".repeat(245), "c".repeat(600), "中".repeat(100)};
        int[] blocks = {1, 2, 3, 2};
        for (int i = 0; i < texts.length; i++) {
            String sealed = RsaUtil.getInstance().encrypt(texts[i], "t_split");
            // Each block encrypts to 256 bytes, so the URL-safe Base64 decodes to the block count
            // times 256.
            assertEquals(blocks[i] * 256, Base64.decode(sealed, Base64.URL_SAFE).length);
            assertEquals(texts[i], RsaUtil.getInstance().decrypt(sealed, "t_split"));
        }
    }

    static void drainTasks() throws InterruptedException {
        // Waits until a latch task queued on TaskRunner.executor has run; the tests rely on
        // earlier queued work being done by then.
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.executor.execute(done::countDown);
        done.await();
    }

    /** One row per (id, type, event): the count and the amount (price / 100000) add up; prices are kept / 100. */
    @Test
    public void adRowsAddUpShowsAndAmounts() throws Exception {
        AdSqliteHelper db = AdSqliteHelper.getInstance(app());
        db.insert(new AdBean("c1", "rewardVideo", "onAdShow", 1, 1L, 500));
        db.insert(new AdBean("c1", "rewardVideo", "onAdShow", 1, 2L, 500));
        db.insert(new AdBean("c1", "rewardVideo", "onAdClick", 1, 3L, 300));
        drainTasks();
        List<AdBean> rows = db.listAds();
        assertEquals(2, rows.size());
        assertEquals(2, rows.get(0).getAd_num());
        // Two shows at 500 each: 1000 / 100000 = 0.01, the price is 500 / 100 = 5.0, and each
        // merged insert adds one real price.
        assertEquals(0.01, rows.get(0).getAd_amount(), 1e-9);
        assertEquals(5.0, rows.get(0).getAd_price(), 1e-9);
        assertEquals("5.0,5.0", rows.get(0).getReal_price());
        assertEquals(1, rows.get(1).getAd_num());
        // One click at 300: 300 / 100000 = 0.003 and 300 / 100 = 3.0.
        assertEquals(0.003, rows.get(1).getAd_amount(), 1e-9);
        assertEquals(3.0, rows.get(1).getAd_price(), 1e-9);
        // A further drain leaves the table empty, so the listed rows are removed by a task that
        // runs after listAds.
        drainTasks();
        assertEquals(0, db.listAds().size());
    }

    /** Whole numbers (as text or number) are read; anything else counts as 0. */
    @Test
    public void adDelaysReadWholeNumbersElseZero() {
        YanBean bean = JsonUtil.fromJson("{\"information_time\":30,\"interstitial_time\":\"2000\"}", YanBean.class);
        assertEquals(30, bean.getInformationLong());
        assertEquals(2000, bean.getInterstitialLong());
        // 3.5 is not a whole number and abc is not a number, so both read as 0, as does a missing
        // field.
        bean = JsonUtil.fromJson("{\"information_time\":\"3.5\",\"interstitial_time\":\"abc\"}", YanBean.class);
        assertEquals(0, bean.getInformationLong());
        assertEquals(0, bean.getInterstitialLong());
        assertEquals(0, JsonUtil.fromJson("{}", YanBean.class).getInformationLong());
    }
}
