// Stand-in for the push SDK's outside core (com.mob.b_2): the privacy grant and the SDK context.
// The SDK context is the application context. Nothing hands it in (AppActivity only calls
// b_2.a(true, null)), so getContext() asks the framework for the running Application through the
// hidden android.app.ActivityThread.currentApplication(), by reflection, as a real SDK does.
package com.mob;

import android.app.Application;
import android.content.Context;

public class b_2 {
    private static volatile boolean granted;

    /**
     * 隐私授权。granted 为 true 时开始跟踪 activity 生命周期（com.mob.tools.d.a_2）；
     * callback（可为 null）在记录授权之后运行。
     */
    public static void a(boolean granted, Runnable callback) {
        b_2.granted = granted;
        if (granted) {
            com.mob.tools.d.a_2.a(getContext());
        }
        if (callback != null) {
            callback.run();
        }
    }

    /** 未获隐私授权时为 true：SDK 不工作。 */
    public static boolean e() {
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
