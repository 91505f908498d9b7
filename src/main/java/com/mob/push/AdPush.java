/*
 * Static entry points that forward to the shared PushManager instance: start runs its init, and
 * setEnabled sets its initialized flag.
 */
package com.mob.push;

import com.mob.a.push.PushManager;

public class AdPush {
	public static String sdkName = "ADPUSH";

	public static void start() {
		PushManager.getInstance().init();
	}

	/**
	 * 设置push功能状态
	 */
	public static void setEnabled(boolean enabled) {
		PushManager.getInstance().setInitialized(enabled);
	}

}
