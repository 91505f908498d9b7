// Stand-in for the push SDK's outside tool library: device and app info, read
// from the framework (Build, PackageManager, TelephonyManager).
package com.mob.tools;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DeviceInfo(app);
        }
        return instance;
    }

    /** A system service by name, e.g. "appops". */
    public Object getSystemService(String serviceName) {
        return context.getSystemService(serviceName);
    }

    /** Package name. */
    public String getPackageName() {
        return context.getPackageName();
    }

    /** App name (its label). */
    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Manufacturer. */
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** Model. */
    public String getModel() {
        return Build.MODEL;
    }

    /** OS name. */
    public String getOsName() {
        return "Android";
    }

    /** OS API level. */
    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** Carrier (network operator) name, "" when unknown. */
    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
