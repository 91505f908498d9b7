package com.mob.adpush.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mob.adpush.notify.Bounds;
import com.mob.adpush.utils.InAppPosition;
import com.mob.adpush.utils.ScreenUtils;

/**
 * Full-screen holder of an in-app ad view: keeps the view inside its bounds at its position.
 * As its own click listener it takes the taps outside the ad, so they don't reach the game.
 */
public class InAppClickView extends FrameLayout implements View.OnClickListener {
	private InAppPosition position;

	public InAppClickView(Context context) {
		super(context);
	}

	/**
	 * Children are laid out only inside bounds (screen px), through the padding.
	 */
	public void setBounds(Bounds bounds) {
		int screenWidth = ScreenUtils.getScreenWidth(getContext());
		int screenHeight = ScreenUtils.getScreenHeight(getContext());
		// Bounds outside the screen give padding 0; e.g. a 1080 px wide screen with bounds.right
		// 900 gives right padding 180.
		setPadding(bounds.left, bounds.top, Math.max(screenWidth - bounds.right, 0), Math.max(screenHeight - bounds.bottom, 0));
	}

	/**
	 * Applies to the children already added and to those added later.
	 */
	public void setPosition(InAppPosition position) {
		this.position = position;
		// Existing children are updated here; the addView override handles those added later.
		for (int i = 0; i < getChildCount(); i++) {
			applyPosition(getChildAt(i));
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// All addView overloads end here; after super the child holds FrameLayout.LayoutParams,
		// which applyPosition casts to.
		super.addView(child, index, params);
		applyPosition(child);
	}

	private void applyPosition(View child) {
		// With no position set, a child keeps the gravity it was added with.
		if (position == null) {
			return;
		}
		((FrameLayout.LayoutParams) child.getLayoutParams()).gravity = position.gravity;
		child.requestLayout();
	}

	/**
	 * Hides and removes the view; an animation started on it just before still plays out.
	 */
	public void dismiss() {
		// Hidden first, so it also disappears when it has no parent to be removed from.
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
