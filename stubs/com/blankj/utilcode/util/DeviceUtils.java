// Stand-in for the utilcode library's DeviceUtils: the device fields the sign-in uses.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public final class DeviceUtils {
    /**
     * What Android hands apps instead of the real Wi-Fi MAC address.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    private DeviceUtils() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi MAC address as WifiManager gives it, "" when the device hides it (Android 6 and
     * later hand apps a fixed placeholder).
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) Utils.getApp().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null && !HIDDEN_MAC.equals(info.getMacAddress())) {
                return info.getMacAddress();
            }
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        // Only trims the ends; utilcode also removes inner whitespace.
        return model == null ? "" : model.trim();
    }
}
