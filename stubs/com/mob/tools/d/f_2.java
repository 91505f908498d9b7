// Stand-in for the push SDK's outside tool library (com.mob.tools.d.f_2): device and app info, read
// from the framework (Build, PackageManager, TelephonyManager).
package com.mob.tools.d;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class f_2 {
    private static f_2 instance;

    private final Context context;

    private f_2(Context context) {
        this.context = context;
    }

    public static synchronized f_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new f_2(app);
        }
        return instance;
    }

    /** A system service by name, e.g. "appops". */
    public Object a(String serviceName) {
        return context.getSystemService(serviceName);
    }

    /** Package name. */
    public String C() {
        return context.getPackageName();
    }

    /** App name (its label). */
    public String D() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Manufacturer. */
    public String aJ() {
        return Build.MANUFACTURER;
    }

    /** Model. */
    public String i() {
        return Build.MODEL;
    }

    /** OS name. */
    public String p() {
        return "Android";
    }

    /** OS API level. */
    public int o() {
        return Build.VERSION.SDK_INT;
    }

    /** Carrier (network operator) name, "" when unknown. */
    public String r() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
