// Stand-in for the utilcode library's holder of the app context, which the other stand-ins here read.
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {

    private Utils() {
    }

    /**
     * The library takes the Application from an init call; this app makes none, so it asks the
     * framework's hidden ActivityThread.currentApplication() through reflection, as the library does
     * when it was not handed one. Asked anew on each call: under Robolectric every test has its own.
     */
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
