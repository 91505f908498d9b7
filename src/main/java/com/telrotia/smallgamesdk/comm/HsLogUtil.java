/*
 * Gates log messages and forwards them to android.util.Log. The e, w and d methods pass a message
 * on only when the enableLog flag, set through setEnableLog, or fileEnable, set by
 * enableLog(Activity) from a config property, is true. The message then goes through logLinked and
 * logTraceInfo to logInfo, which picks the Log method by level. The two flags are independent
 * static state, so either one alone turns logging on.
 */
package com.telrotia.smallgamesdk.comm;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.telrotia.smallgamesdk.util.PermissionChecker;

import ext.sdk.ad.gromore.GromoreConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Logger;

@SuppressWarnings("unused")
public class HsLogUtil {
    public static String TAG = "HsLog";
    public static boolean enableLog;
    public static boolean fileEnable;
    /**
     * The one-argument forms use the current TAG, which setTAG can change at any time.
     */
    public static void e(String msg) {
        if (fileEnable || enableLog) logLinked(TAG, msg, Log.ERROR);
    }
    public static void e(String tag, String msg) {
        if (fileEnable || enableLog) logLinked(tag, msg, Log.ERROR);
    }


    public static void w(String msg) {
        if (fileEnable || enableLog) logLinked(TAG, msg, Log.WARN);
    }

    public static void w(String tag, String msg) {
        if (fileEnable || enableLog) logLinked(tag, msg, Log.WARN);
    }


    public static void d(String msg) {
        if (fileEnable || enableLog) logLinked(TAG, msg, Log.DEBUG);
    }

    public static void d( String tag,String msg) {
        if (fileEnable || enableLog) logLinked(tag, msg, Log.DEBUG);
    }

    public static String logTraceInfo(final String tag, String msg, final int logLevel, boolean linked) {
        // Only a null stack trace stops the message; otherwise it is logged once and returned as
        // given.
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();

        //noinspection ConstantConditions
        if (stes == null) {
            Log.w(tag, "logTraceLinkInfo#return#stes == null");
            return "";
        }

        logInfo(tag, logLevel, msg);
        return msg;
    }

    /**
     * True for native frames and for frames of Thread or java.util.logging.Logger.
     */
    public static boolean ignorable(StackTraceElement ste) {
        return ste.isNativeMethod() || ste.getClassName().equals(Thread.class.getName()) || ste.getClassName().equals(Logger.class.getName());
    }

    public static void logLinked(final String tag, final String msg, final int logLevel) {
        logTraceInfo(tag, msg, logLevel, true);
    }

    public static void logInfo(final String tag, final int logLevel, final String msg) {
        switch (logLevel) {
            case Log.ERROR: {
                Log.e(tag, msg);
                break;
            }
            case Log.DEBUG: {
                Log.d(tag, msg);
                break;
            }
            case Log.WARN: {
                Log.w(tag, msg);
                break;
            }
            case Log.INFO: {
                Log.i(tag, msg);
                break;
            }
            case Log.VERBOSE: {
                Log.v(tag, msg);
                break;
            }
            // Levels not listed, such as Log.ASSERT, are written as debug.
            default: {
                Log.d(tag, msg);
            }
        }
    }


    public static void enableLog(Activity activity) {


        //检测s是否获取了内存读取权
        if (!PermissionChecker.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            fileEnable = false;
            System.out.println("日志 1= " + fileEnable);
            return;
        }
        // Lazily load the shared config properties; a missing or unreadable file yields no value and is not cached
        Properties properties = GromoreConfig.properties;
        boolean configMissing = false;
        if (properties == null) {
            properties = new Properties();
            try {
                File file = new File(GromoreConfig.configPath);
                if (file.exists()) {
                    try (FileInputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    }
                } else {
                    configMissing = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                configMissing = true;
            }
            if (!configMissing) {
                // Only a successfully read file is cached in GromoreConfig.properties, and a
                // properties object already set there is used without reading the file again.
                GromoreConfig.properties = properties;
            }
        }
        String log = configMissing ? null : properties.getProperty("enableLog");
        System.out.println("日志 22= " + log);
        // The value must be exactly "1": enableLog=1 turns fileEnable on, while "true" or a
        // missing key turns it off.
        if (log != null && "1".equals(log.toString())) {
            fileEnable = true;
            System.out.println("日志 2= " + fileEnable);
        } else {
            System.out.println("日志 3= " + fileEnable);
            fileEnable = false;
        }


    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /**
     * True if either flag is set, which is the same test the e, w and d methods use.
     */
    public static boolean isEnableLog() {
        return enableLog || fileEnable;
    }

    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String TAG) {
        HsLogUtil.TAG = TAG;
    }
}
