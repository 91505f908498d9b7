package com.mob.adpush.utils;

import android.util.Log;

import com.mob.push.AdPush;

/**
 * The SDK's log, written through android.util.Log under the SDK's name.
 */
public class AdLogger {
	/**
	 * The tag is read from AdPush.sdkName once, when this class is loaded.
	 */
	private static final String TAG = AdPush.sdkName;
	private static final AdLogger instance = new AdLogger();

	public static AdLogger getInstance() {
		return instance;
	}

	/**
	 * Levels: log at debug, logMessage at info, warn and logFailure at warn, logError and error at
	 * error.
	 */
	public void log(String message) {
		Log.d(TAG, message);
	}

	/**
	 * 记录一个名值对，如 "proportion: 0.4"
	 */
	public void log(String name, String value) {
		Log.d(TAG, name + ": " + value);
	}

	public void log(Throwable t) {
		// String.valueOf writes "null" for a null throwable instead of throwing.
		Log.d(TAG, String.valueOf(t), t);
	}

	public void logMessage(String message) {
		Log.i(TAG, message);
	}

	public void warn(String message) {
		Log.w(TAG, message);
	}

	/**
	 * A report that failed after its retry.
	 */
	public void logFailure(Throwable t) {
		Log.w(TAG, String.valueOf(t), t);
	}

	public void logError(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public void error(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
