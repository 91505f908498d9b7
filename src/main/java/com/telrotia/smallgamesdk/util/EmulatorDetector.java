package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 模拟器检测
 */
public class EmulatorDetector {

    /**
     * Device files that only the emulator's qemu guest has.
     */
    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    /**
     * True when the build properties carry the stock emulator markers (generic builds, the goldfish
     * or ranchu boards, SDK images, Genymotion), a qemu device file exists, or the network operator
     * is the emulator's default "Android".
     */
    public static boolean isEmulator(Context context) {
        // Build strings are checked first because they need no file I/O and no system service.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_gphone")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.equals("vbox86")) {
            return true;
        }
        // Reached only when no build marker matched. Any one existing file is enough to decide.
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // When the telephony service is unavailable, tm is null and this check reports false.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The match ignores case, so "Android" and "android" both count.
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
