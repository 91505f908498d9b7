/*
 * Sends three kinds of reports to HsRouter endpoints: activation, the batch of stored ad events,
 * and online-time begin/end marks. Every request starts from SdkConfig.getBaseParams, so
 * SDKPlatform's context must already be set. Each result only reaches the log through logCallback;
 * nothing is retried.
 */
package com.telrotia.smallgamesdk.report;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.telrotia.smallgamesdk.ad.db.AdSqliteHelper;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.comm.HsRouter;
import com.telrotia.smallgamesdk.model.AdBean;
import com.telrotia.smallgamesdk.util.SdkConfig;

import java.util.List;

import ext.game.sdk.net.HttpRequest;
import task.TaskRunner;

/**
 * 上报到 HsRouter 的数据：激活、广告次数、在线时长
 */
public class HSReporter {

    /**
     * 激活上报，带设备和应用参数
     */
    public static void trackActivation(Context context) {
        HttpRequest request = HttpRequest.create(HsRouter.getUrl(HsRouter.Cmd.ACTIVATION));
        request.params.putAll(SdkConfig.getBaseParams());
        request.execute(logCallback("激活上报"));
    }

    /**
     * 切到后台时上报数据库里累计的广告事件。listAds clears the table once read, so events that
     * fail to upload are not sent again.
     */
    public static void trackOnPause(final Context context) {
        // The database read and the request setup run on TaskRunner.executor, off the calling
        // thread. The Callable's null return value means nothing.
        TaskRunner.call(() -> {
            List<AdBean> ads = AdSqliteHelper.getInstance(context).listAds();
            // When the read gives null or no rows, no request is sent.
            if (ads == null || ads.isEmpty()) {
                return null;
            }
            HttpRequest request = HttpRequest.create(HsRouter.getUrl(HsRouter.Cmd.AD_COUNT));
            request.params.putAll(SdkConfig.getBaseParams());
            // All events go in one request, as a JSON array under "data".
            request.params.put("data", new Gson().toJson(ads));
            request.execute(logCallback("广告次数上报"));
            return null;
        }, TaskRunner.executor);
    }

    /**
     * 在线时长打点
     *
     * @param status Const.ONLINE_TIME_BEGIN (1) 回到前台，Const.ONLINE_TIME_END (2) 切到后台
     */
    public static void trackOnlineTime(int status) {
        HttpRequest request = HttpRequest.create(HsRouter.getUrl(HsRouter.Cmd.ONLINE_TIME));
        request.params.putAll(SdkConfig.getBaseParams());
        // GuestLoginCallback stores this uid. Until that login succeeds, the value read here is
        // the SPUtils default.
        request.params.put("uid", SPUtils.getInstance().getString("uid"));
        request.params.put("status", String.valueOf(status));
        // The time is sent in seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        request.params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        request.execute(logCallback("在线时长上报 status=" + status));
    }

    /**
     * Package-private so ReportHelper can reuse it. It only logs the outcome, so callers never
     * learn whether a request failed.
     */
    static HttpRequest.Callback logCallback(final String what) {
        return new HttpRequest.Callback() {
            @Override
            public void onSuc(String data) {
                HsLogUtil.d(what + " 成功：" + data);
            }

            @Override
            public void onFail(String msg) {
                HsLogUtil.d(what + " 失败：" + msg);
            }
        };
    }
}
