package com.telrotia.smallgamesdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 跳转京东
 */
public class JdHelper {

    /**
     * Opens the link with whatever app handles it (the JD app for its own scheme, else a browser).
     */
    public static void jump(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            // When no installed app accepts the link, ActivityNotFoundException is thrown and the
            // toast is shown instead.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "您的设备未安装京东客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
