// Stand-in for the push SDK's outside tool library: resources by name (looked up
// in the app's own package), dp and screen sizes, the cache folders, and a cast helper.
package com.mob.tools;

import android.content.Context;

import java.io.File;

public class ResourceUtils {

    /** Layout id by name, 0 if there is none. */
    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    /** View id by name, 0 if there is none. */
    public static int getIdRes(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /** dp to px, rounded. */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The cache sub-folder `name` (made if missing), as a path ending in a separator. */
    public static String getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** value as T, or defValue when value is null. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value, T defValue) {
        return value == null ? defValue : (T) value;
    }
}
