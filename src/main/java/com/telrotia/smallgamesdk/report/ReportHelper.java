/*
 * Sends level tracking and level updates to SmallRouter endpoints with executeWithToken, and logs
 * the results through HSReporter.logCallback. Null arguments are sent as empty strings, so every
 * key is always present.
 */
package com.telrotia.smallgamesdk.report;

import com.telrotia.smallgamesdk.comm.SmallRouter;

import ext.game.sdk.net.HttpRequest;

/**
 * 关卡数据上报，带登录后的 token
 */
public class ReportHelper {
    public static ReportHelper sInstance;

    /**
     * Lazy double-checked creation. The lock is taken only while no instance exists yet.
     */
    public static ReportHelper getsInstance() {
        if (sInstance == null) {
            synchronized (ReportHelper.class) {
                if (sInstance == null) {
                    sInstance = new ReportHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 关卡数据打点
     */
    public void trackLevelData(String key, String value, String name) {
        HttpRequest request = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.LEVEL_DATA_TRACK));
        request.params.put("key", key == null ? "" : key);
        request.params.put("value", value == null ? "" : value);
        request.params.put("name", name == null ? "" : name);
        // Unlike the HSReporter calls, no base device params are added here; only the three fields
        // above are sent.
        request.executeWithToken(HSReporter.logCallback("关卡数据上报"));
    }

    /**
     * 修改当前玩家关卡
     */
    public void updateLevelData(String level, String pass) {
        HttpRequest request = HttpRequest.create(SmallRouter.getUrl(SmallRouter.Cmd.LEVEL_UPDATE));
        request.params.put("level", level == null ? "" : level);
        request.params.put("pass", pass == null ? "" : pass);
        request.executeWithToken(HSReporter.logCallback("关卡更新"));
    }
}
