package com.mob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Entry to the host app for the ad-push SDK: its context and the app key from the manifest.
 */
public class AdPushSdk {

	/**
	 * The app context held by the core SDK.
	 */
	public static Context getContext() {
		return MobCore.getContext();
	}

	/**
	 * The manifest meta-data "Mob-AppKey"; null when the app declares none.
	 */
	public static String getAppKey() {
		try {
			// Only a missing own package is caught and gives null; other exceptions reach the
			// caller.
			Context context = getContext();
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A key made only of digits is stored by aapt as a number, so it is read as an Object.
			Object appKey = info.metaData == null ? null : info.metaData.get("Mob-AppKey");
			// String.valueOf turns a numeric key such as 12345 back into the text "12345".
			return appKey == null ? null : String.valueOf(appKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
