/*
 * Shows one image as a floating in-app ad with a close button. The image is sized from the given
 * bounds and the screen, and placed at one of six edge positions. create stores the bitmap in a
 * static field and fills in full-screen bounds when none are given; createView reads that bitmap
 * back when it builds the view. show inflates the view, applies bounds and position, picks enter
 * and exit animations from the message's location, open type and close type, and may start an
 * auto-dismiss timer. attachTo plays the enter animation and reports the show hook, so it relies
 * on show having already stored the animations.
 */
package com.mob.adpush.notify;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mob.push.PushMessage;
import com.mob.a.display.AdContainer;
import com.mob.a.push.AdOpener;
import com.mob.a.push.PushManager;
import com.mob.adpush.utils.InAppPosition;
import com.mob.adpush.utils.ScreenUtils;
import com.mob.tools.ResourceUtils;
import com.belmedor.R;

public class InAppIcon extends AdContainer {
	/**
	 * Shared by all instances: each create overwrites it, and createView reads whatever the latest
	 * create stored.
	 */
	private static Bitmap iconBitmap;
	private PushMessage config;
	/**
	 * Filled only by show; attachTo and dismiss dereference it, so they need show to have run
	 * first.
	 */
	private IconAnimations animations;

	/**
	 * Private so that instances come only through create, which sets iconBitmap and defaults the
	 * bounds first.
	 */
	private InAppIcon(Activity activity, PushMessage config, Bounds bounds) {
		super(activity, config, bounds);
		this.config = config;
	}

	/**
	 * The bitmap is stored before construction because the view reads iconBitmap, not a parameter.
	 * Null bounds become the whole screen from the origin, e.g. (0, 0, 1080, 2340) on a 1080x2340
	 * display.
	 */
	public static InAppIcon create(Activity activity, Bitmap bitmap, PushMessage config, Bounds bounds) {
		iconBitmap = bitmap;
		if (bounds == null) {
			bounds = new Bounds(0, 0, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
		}
		return new InAppIcon(activity, config, bounds);
	}

	@Override
	public View createView(Activity activity, PushMessage config, Bounds bounds) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// The layout and its ids are found by resource name, not through generated constants.
		View view = layoutInflater.inflate(ResourceUtils.getLayoutId(activity, "adpush_in_app_icon"), null, false);

		ImageView ivImg = view.findViewById(ResourceUtils.getIdRes(activity, "ivImg"));
		ImageView ivClose = view.findViewById(ResourceUtils.getIdRes(activity, "ivClose"));

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);

		// The shorter side of the bounds caps the image; for bounds (0, 0, 300, 800) it is 300.
		int length = Math.min(bounds.right - bounds.left, bounds.bottom - bounds.top);

		// The system configuration, not the activity's, decides the orientation: screen width in
		// portrait, screen height otherwise.
		int width = Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ScreenUtils.getScreenWidth(activity) : ScreenUtils.getScreenHeight(activity);

		// A quarter of that dimension, truncated and then capped by the bounds. On a 1080-wide
		// portrait screen, full-screen bounds give 270 and 300-wide bounds still give 270, while
		// 200-wide bounds give 200.
		int imgLength = width / 4;
		imgLength = Math.min(imgLength, length);
		ViewGroup.LayoutParams params = ivImg.getLayoutParams();
		params.height = imgLength;
		params.width = imgLength;
		ivImg.setLayoutParams(params);

		ivImg.setImageBitmap(iconBitmap);

		// Both images route to onClick, which tells them apart by resource id.
		ivImg.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		return view;
	}

	@Override
	public void attachTo(Activity activity) {
		super.attachTo(activity);
		// The enter animation plays only when the chosen open and close combination loaded one;
		// otherwise the icon simply appears.
		if (animations.enter != null) {
			container.startAnimation(animations.enter);
		}

		// showHook is reported on display; clickHook is reported by openAd on click.
		AdOpener.getInstance().reportUrl(activity, config.showHook, config);
		// When PushManager has no config, the show callback is skipped but the show hook has
		// already been reported.
		if (PushManager.getInstance().getConfig() != null) {
			PushManager.getInstance().getConfig().onShow();
		}
	}

	public void dismiss() {
		// The exit animation is started on the container just before it is dismissed, and the
		// reference is then cleared. The timer in show checks isShown before calling here.
		if (animations.exit != null) {
			container.startAnimation(animations.exit);
		}
		container.dismiss();
		container = null;
	}

	@Override
	public void show(Activity activity, PushMessage config, Bounds bounds) {
		View view = createView(activity, config, bounds);
		container.addView(view);
		container.setBounds(bounds);

		InAppPosition position;
		// photoLocation 1 to 6 select bottom-right, center-right, top-right, bottom-left,
		// center-left and top-left. Any other value, including 0, falls back to DEFAULT.
		switch (config.photoLocation) {
			case 1:
				position = InAppPosition.BOTTOM_RIGHT;
				break;
			case 2:
				position = InAppPosition.CENTER_RIGHT;
				break;
			case 3:
				position = InAppPosition.TOP_RIGHT;
				break;
			case 4:
				position = InAppPosition.BOTTOM_LEFT;
				break;
			case 5:
				position = InAppPosition.CENTER_LEFT;
				break;
			case 6:
				position = InAppPosition.TOP_LEFT;
				break;
			default:
				position = InAppPosition.DEFAULT;
				break;
		}
		container.setPosition(position);

		// openType 1 gives no enter animation, 2 the side's enter resource and 3 the gradient
		// enter. closeType 0 gives no exit, 1 the side's exit resource and 2 the gradient exit.
		IconAnimations iconAnimations = new IconAnimations();
		Animation enter = null;
		Animation exit = null;

		// Any combination the branches do not list, such as openType 1 with closeType 0, leaves
		// both null. A photoLocation outside 1 to 6 matches no case and also leaves both null.
		switch (config.photoLocation) {
			case 1://下右
				// Right-hand locations 1 to 3 use the _right resources; e.g. openType 2 with
				// closeType 2 yields enter_right in and exit_gradient out.
				if (config.openType == 2 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 2 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 2 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
				} else if (config.openType == 3 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 3 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 3 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
				} else if (config.openType == 1 && config.closeType == 1) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 1 && config.closeType == 2) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				}
				break;
			// Same table as location 1; only the position chosen above differs.
			case 2://右
				if (config.openType == 2 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 2 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 2 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
				} else if (config.openType == 3 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 3 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 3 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
				} else if (config.openType == 1 && config.closeType == 1) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 1 && config.closeType == 2) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				}
				break;
			// Same table as locations 1 and 2, with the top-right position.
			case 3://上右
				if (config.openType == 2 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 2 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 2 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_right);
				} else if (config.openType == 3 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 3 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 3 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
				} else if (config.openType == 1 && config.closeType == 1) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_right);
				} else if (config.openType == 1 && config.closeType == 2) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				}
				break;
			// Left-hand locations 4 to 6 mirror the right-hand table with the _left resources. The
			// gradient resources are shared by both sides.
			case 4://下左
				if (config.openType == 2 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 2 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 2 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
				} else if (config.openType == 3 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 3 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 3 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
				} else if (config.openType == 1 && config.closeType == 1) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 1 && config.closeType == 2) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				}
				break;
			// Same table as location 4; only the position differs.
			case 5://左
				if (config.openType == 2 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 2 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 2 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
				} else if (config.openType == 3 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 3 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 3 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
				} else if (config.openType == 1 && config.closeType == 1) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 1 && config.closeType == 2) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				}
				break;
			// Same table as locations 4 and 5, with the top-left position.
			case 6://上左
				if (config.openType == 2 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 2 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 2 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_left);
				} else if (config.openType == 3 && config.closeType == 1) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 3 && config.closeType == 2) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				} else if (config.openType == 3 && config.closeType == 0) {
					enter = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_enter_gradient);
				} else if (config.openType == 1 && config.closeType == 1) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_left);
				} else if (config.openType == 1 && config.closeType == 2) {
					enter = null;
					exit = AnimationUtils.loadAnimation(activity, R.anim.adpush_dialog_exit_gradient);
				}
				break;
		}

		// The two animations are stored together so that attachTo and dismiss read one consistent
		// pair.
		iconAnimations.enter = enter;
		iconAnimations.exit = exit;
		this.animations = iconAnimations;

		// Auto-dismiss runs only when timeShowType is 1 and showTime is positive. showTime is
		// counted in seconds.
		if (config.timeShowType == 1 && config.showTime > 0) {
			// Multiplying by 1000L makes the product a long, so large second counts cannot
			// overflow int; showTime 5 gives 5000 ms, with a tick every second.
			new CountDownTimer(config.showTime * 1000L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// A click may already have removed the icon, so dismiss runs only if it is
					// still shown.
					if (isShown()) {
						dismiss();
					}
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at click time, matching how createView found the views.
		if (v.getId() == ResourceUtils.getIdRes(v.getContext(), "ivClose")) {
			// The close button dismisses first, then notifies the config's close callback if a
			// config is set.
			dismiss();
			if(PushManager.getInstance().getConfig()!=null) {
				PushManager.getInstance().getConfig().onClose();
			}
		} else if (v.getId() == ResourceUtils.getIdRes(v.getContext(), "ivImg")) {
			// Tapping the image also dismisses the icon before opening the ad.
			dismiss();
			AdOpener.getInstance().openAd(v.getContext(), config);
		}
	}

	/**
	 * Holds the pair that show picked; either field may be null when the combination has no
	 * animation.
	 */
	private static class IconAnimations {
		Animation enter;
		Animation exit;
	}
}
