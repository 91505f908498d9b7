// Stand-in for the push SDK's outside core: the privacy grant and the SDK context.
// The SDK context is the application context. Nothing hands it in (AppActivity only calls
// MobCore.submitPrivacyGrant(true, null)), so getContext() asks the framework for the running
// Application through the hidden android.app.ActivityThread.currentApplication(), by reflection,
// as a real SDK does.
package com.mob;

import android.app.Application;
import android.content.Context;

public class MobCore {
    private static volatile boolean granted;

    /**
     * 隐私授权。granted 为 true 时开始跟踪 activity 生命周期（com.mob.tools.ActivityTracker）；
     * callback（可为 null）在记录授权之后运行。
     */
    public static void submitPrivacyGrant(boolean granted, Runnable callback) {
        MobCore.granted = granted;
        if (granted) {
            com.mob.tools.ActivityTracker.getInstance(getContext());
        }
        if (callback != null) {
            callback.run();
        }
    }

    /** 未获隐私授权时为 true：SDK 不工作。 */
    public static boolean isPrivacyDenied() {
        return !granted;
    }

    /** The application context, or null when no Application is running. */
    public static Context getContext() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getApplicationContext();
        } catch (Exception e) {
            return null;
        }
    }
}
