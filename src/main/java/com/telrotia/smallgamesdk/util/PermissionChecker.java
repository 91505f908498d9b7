/*
 * Checks and requests runtime permissions. A failed check also shows a short toast asking for
 * permissions, so hasPermission has a visible side effect. Requests go through the platform
 * Activity method on Android 6.0 (API 23) and later; below that, only a debug log line is written.
 */
package com.telrotia.smallgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

/**
 * 检查权限
 */
public class PermissionChecker {

    /**
     * 检查权限
     *
     * @param permission 需要检查的权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(context, "保证应用正常运行，我们可能需要一些权限", Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void requestPermissions(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null) {
            return;
        }
        // Activity.requestPermissions exists only from API 23, hence the version check. Results
        // arrive in the activity's onRequestPermissionsResult with the given requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions,requestCode);
        }else {
            Log.d("TAG", "requestPermission: 权限申请失败，Android 版本小于 23");
        }
    }
}
