/*
 * Gathers the permissions in Const.PERMISSION_MUST that the activity does not hold yet. If any
 * remain, it requests them all in one batch under the request code Const.PERMISSION. When every
 * permission is already granted, nothing is requested.
 */
package ext.game.sdk.popup;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.telrotia.smallgamesdk.comm.Const;
import com.telrotia.smallgamesdk.util.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请sdk必需的权限，结果由 SDKPlatform.onRequestPermissionsResult 处理
 */
public class TaskPopup {

    public static void show(Activity activity) {
        List<String> unGranted = new ArrayList<>();
        for (String permission : Const.PERMISSION_MUST) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                unGranted.add(permission);
            }
        }
        if (unGranted.size() > 0) {
            PermissionChecker.requestPermissions(activity, unGranted.toArray(new String[0]), Const.PERMISSION);
        }
    }
}
