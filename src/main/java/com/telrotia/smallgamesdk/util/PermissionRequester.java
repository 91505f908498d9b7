/*
 * Requests a set of runtime permissions and calls onGranted at once when none is missing or the OS
 * is older than API 23. The callback is stored on a lazily created shared instance. When a prompt
 * is shown, this class does not call onGranted afterwards.
 */
package com.telrotia.smallgamesdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请
 */
public class PermissionRequester {
    public PermissionCallback callback;
    public final int requestCode = 100;
    public static PermissionRequester instance;

    public PermissionRequester() {
    }

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // The callback is saved before any early return and replaces any earlier caller's
        // callback.
        this.callback = callback;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        List<String> unGranted = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            int grantResult = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                //已经授予
            } else {
                //没有授权
                unGranted.add(permissions[i]);
            }
        }

        if (unGranted.size() > 0) {
            // The whole input array is requested, not only the ungranted entries. The outcome goes
            // to the activity with request code 100.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            callback.onGranted();
        }
    }

    public interface PermissionCallback {

        //已经授予
        void onGranted();
    }
}
