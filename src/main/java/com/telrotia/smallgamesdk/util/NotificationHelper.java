package com.telrotia.smallgamesdk.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 通知权限
 */
public class NotificationHelper {

    /**
     * Whether the user lets this app post notifications. Before API 24 there is no switch to read,
     * so this reports enabled.
     */
    public static boolean isEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled exists only from API 24, which is why the version gate above is
        // needed.
        return manager.areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings page (API 26+), or its app details page before that.
     */
    public static void openSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The API 26 page takes the package as an extra. The older page takes it as a package:
            // URI.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // ActivityNotFoundException is not caught here, so it reaches the caller.
        activity.startActivity(intent);
    }
}
