// Stand-in for the push SDK's outside tool library (com.mob.tools.d.m): resources by name (looked up
// in the app's own package), dp and screen sizes, the cache folders, and a cast helper.
package com.mob.tools.d;

import android.content.Context;

import java.io.File;

public class m {

    /** Layout id by name, 0 if there is none. */
    public static int a(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    /** View id by name, 0 if there is none. */
    public static int b(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /** dp to px, rounded. */
    public static int a(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in px. */
    public static int d(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The cache sub-folder `name` (made if missing), as a path ending in a separator. */
    public static String e(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** value as T, or defValue when value is null. */
    @SuppressWarnings("unchecked")
    public static <T> T a(Object value, T defValue) {
        return value == null ? defValue : (T) value;
    }
}
