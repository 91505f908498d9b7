package com.mob.adpush.utils;

import android.os.Build;

import com.mob.AdPushSdk;

/**
 * Device facts the notifier needs: OS version, ROM maker and the app's icon.
 */
public class AdDeviceInfo {
	/**
	 * Created eagerly at class load; getOsVersion is static while the other getters go through
	 * this instance.
	 */
	private static final AdDeviceInfo instance = new AdDeviceInfo();

	public static AdDeviceInfo getInstance() {
		return instance;
	}

	/**
	 * The Android release, e.g. "9" or "8.1.0".
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The maker, e.g. "Xiaomi", "Meizu", "OPPO"; callers compare it ignoring case.
	 */
	public String getRomName() {
		return Build.MANUFACTURER;
	}

	/**
	 * The app's own icon, used as the notification's small icon.
	 */
	public int getIconResId() {
		// Read from the SDK context on each call; 0 when the app declares no icon.
		return AdPushSdk.getContext().getApplicationInfo().icon;
	}
}
