// Stand-in for the ad network's TTMediationAdSdk: initialise with an app id; the config then "loads"
// after a short delay on the main looper (never for an empty app id), and every registered
// TTSettingConfigCallback hears configLoad() once.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class TTMediationAdSdk {
    private static final CopyOnWriteArrayList<TTSettingConfigCallback> configCallbacks = new CopyOnWriteArrayList<>();
    private static volatile boolean configLoaded;

    public static void initialize(Context context, TTAdConfig config) {
        String appId = config.getAppId();
        if (appId == null || appId.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            configLoaded = true;
            for (TTSettingConfigCallback callback : configCallbacks) {
                callback.configLoad();
            }
        }, BaseAd.LOAD_DELAY_MS);
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        configCallbacks.addIfAbsent(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }
}
