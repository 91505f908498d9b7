/*
 * Maps each placement to the Android Gravity flags a FrameLayout child uses; DEFAULT centres the
 * child on both axes.
 */
package com.mob.adpush.utils;

import android.view.Gravity;

/**
 * Where an in-app view sits inside its bounds.
 */
public enum InAppPosition {
	DEFAULT(Gravity.CENTER),
	BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT),
	CENTER_RIGHT(Gravity.CENTER_VERTICAL | Gravity.RIGHT),
	TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
	BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
	CENTER_LEFT(Gravity.CENTER_VERTICAL | Gravity.LEFT),
	TOP_LEFT(Gravity.TOP | Gravity.LEFT);

	public final int gravity;

	InAppPosition(int gravity) {
		this.gravity = gravity;
	}
}
