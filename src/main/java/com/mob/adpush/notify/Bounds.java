/*
 * Holds a rectangle's four edges in pixels, clamping each negative coordinate to zero when built.
 */
package com.mob.adpush.notify;

public class Bounds {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Bounds(int left, int top, int right, int bottom) {
		this.left = Math.max(left, 0);
		this.top = Math.max(top, 0);
		this.right = Math.max(right, 0);
		this.bottom = Math.max(bottom, 0);
	}
}
