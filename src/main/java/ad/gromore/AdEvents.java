package ad.gromore;

import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.model.AdConfig;

import task.TaskRunner;

/**
 * 广告事件入库，banner、插屏、全屏广告共用
 */
final class AdEvents {

    private AdEvents() {
    }

    /**
     * An unparsable or null ecpm is stored as 0.0; the database write runs on the TaskRunner
     * thread, with the values taken at event time.
     */
    static void report(AdConfig adConfig, String ecpm, String adType, String eventType) {
        // parseDouble throws on null as well as on text that is not a number; the catch maps both
        // to 0.0.
        Double preEcpm;
        try {
            preEcpm = Double.parseDouble(ecpm);
        } catch (Exception e) {
            preEcpm = 0.0;
        }
        // Time is stored in whole seconds: 12345 ms becomes 12.
        AdBean adBean = new AdBean(
                adConfig.getCodeId(),
                adType,
                eventType,
                1,
                System.currentTimeMillis() / 1000,
                preEcpm
        );
        // The bean is complete before the task is queued, so a later change to adConfig does not
        // alter the stored code id.
        TaskRunner.call(() -> {
            AdSqliteHelper.getInstance(adConfig.getContext()).insert(adBean);
            HsLogUtil.d("gromore", adType + " 广告插入上报数据到数据库：" + adBean);
            return null;
        });
    }
}
