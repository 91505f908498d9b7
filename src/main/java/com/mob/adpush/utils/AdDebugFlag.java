package com.mob.adpush.utils;

import android.content.res.Configuration;

import com.mob.AdPushSdk;

/**
 * Display flags read once by the notifier.
 */
public class AdDebugFlag {

	/**
	 * Whether the system runs in night mode, where notification text must be light.
	 */
	public static boolean isDarkTheme() {
		int uiMode = AdPushSdk.getContext().getResources().getConfiguration().uiMode;
		// Masked first, because uiMode also holds the UI type bits and a plain comparison would
		// fail.
		return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}
}
