package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.telrotia.smallgamesdk.SDKPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取清单文件里的 meta-data 配置和基础设备参数
 */
public class SdkConfig {

    /**
     * Reads an application meta-data value as text; aapt stores digit-only values as numbers, so
     * they are turned back into strings here. Null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Looks up the meta-data of the context's own package.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // For example, android:value="123" is read back as Integer 123 and returned as "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Reported the same way as an absent key: the result is null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getMetaData, but an absent key gives "".
     */
    public static String getString(Context context, String key) {
        String value = getMetaData(context, key);
        return value == null ? "" : value;
    }

    /**
     * Each of these getters returns null for an absent key. getBaseParams turns null into "".
     */
    public static String getGameId(Context context) {
        return getMetaData(context, "game_id");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "channel_id");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "appid");
    }

    public static String getMemberId(Context context) {
        return getMetaData(context, "member_id");
    }

    public static String getWxAppId(Context context) {
        return getMetaData(context, "wx_appid");
    }

    /**
     * Size in pixels under the current display metrics, so width and height swap with orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A new map on every call, so callers may add to it. Built from SDKPlatform's context, which
     * SDKPlatform.init sets. Missing values are "" so the map can go straight into request params.
     */
    public static Map<String, String> getBaseParams() {
        Context context = SDKPlatform.getInstance().getContext();
        Map<String, String> params = new HashMap<>();
        put(params, "game_id", getGameId(context));
        put(params, "channel_id", getChannelId(context));
        put(params, "appid", getAppId(context));
        put(params, "mid", getMemberId(context));
        put(params, "package", context.getPackageName());
        put(params, "version", AppUtils.getAppVersionName());
        put(params, "brand", Build.BRAND);
        put(params, "model", DeviceUtils.getModel());
        put(params, "manufacturer", DeviceUtils.getManufacturer());
        put(params, "os_version", Build.VERSION.RELEASE);
        put(params, "sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        put(params, "android_id", DeviceUtils.getAndroidID());
        put(params, "mac", DeviceUtils.getMacAddress());
        // oaid is read from SP, so it is "" until something has stored it.
        put(params, "oaid", SPUtils.getInstance().getString("oaid"));
        put(params, "imei", DeviceInfo.getImei(context));
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null becomes "", so the map never holds null values and every key is always present.
        params.put(key, value == null ? "" : value);
    }
}
