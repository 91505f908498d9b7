/*
 * Shows a push message as an in-app card, native, banner or image-only view, chosen by adStyle.
 * create stores the loaded bitmaps in a static list that onViewCreated later reads: the first
 * bitmap is the large image and the second, if present, the small icon. attachTo reports the show
 * hook and calls onShow. A click on the close button or the main area dismisses the container,
 * flushes PushManager's pending messages and clears the shared bitmaps, then either reports the
 * close or opens the ad.
 */
package com.mob.adpush.notify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.AdPushSdk;
import com.mob.push.PushMessage;
import com.mob.a.display.AdContainer;
import com.mob.a.push.AdOpener;
import com.mob.a.push.PushManager;
import com.mob.adpush.utils.AdDeviceInfo;
import com.mob.adpush.utils.AdLogger;
import com.mob.adpush.utils.InAppPosition;
import com.mob.tools.DeviceInfo;
import com.mob.tools.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InAppMessageView extends AdContainer {
	/**
	 * Static, so each create replaces the list for whichever view reads it next; onClick clears it
	 * after dismissal.
	 */
	private static ArrayList<Bitmap> bitmaps;
	/**
	 * Formats the current time as a 24-hour hour:minute label, e.g. 14:05.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private PushMessage config;

	private InAppMessageView(Activity activity, PushMessage config) {
		super(activity, config);
		this.config = config;
	}

	public static InAppMessageView create(Activity activity, PushMessage config, ArrayList<Bitmap> bitmaps) {
		InAppMessageView.bitmaps = bitmaps;
		return new InAppMessageView(activity, config);
	}

	@Override
	public View createView(Activity activity, PushMessage config, Bounds bounds) {
		// Inflates with the SDK context rather than the activity passed in.
		Context context = AdPushSdk.getContext();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int style = config.adStyle;
		String layoutName;
		// Styles 2 and 5 share the card layout. An unknown style returns null, and onViewCreated
		// then has nothing to bind.
		switch (style) {
			case 6:
				layoutName = "adpush_in_app_msg_pure";
				break;
			case 2:
				layoutName = "adpush_in_app_msg_card";
				break;
			case 3:
				layoutName = "adpush_in_app_msg_nativ";
				break;
			case 5:
				layoutName = "adpush_in_app_msg_card";
				break;
			case 4:
				layoutName = "adpush_in_app_msg_banner";
				break;
			default:
				return null;
		}
		return layoutInflater.inflate(ResourceUtils.getLayoutId(context, layoutName), null, false);
	}

	@Override
	public void attachTo(Activity activity) {
		super.attachTo(activity);
		// As with the icon and the notification, showHook is reported when the view is shown.
		AdOpener.getInstance().reportUrl(activity, config.showHook, config);
		if(PushManager.getInstance().getConfig()!=null) {
			PushManager.getInstance().getConfig().onShow();
		}
	}

	@Override
	public void onViewCreated(View view, PushMessage config) {
		if (config == null) {
			return;
		}
		if (view == null) {
			return;
		}
		try {
			Context context = view.getContext();
			//style 2、5:卡片 3:原生 4:Banner 6:纯图片
			int style = config.adStyle;

			TextView tvTitle = view.findViewById(ResourceUtils.getIdRes(context, "tvTitle"));
			TextView tvContent = view.findViewById(ResourceUtils.getIdRes(context, "tvContent"));

			ImageView ivImg = view.findViewById(ResourceUtils.getIdRes(context, "ivImg"));

			// The large image is set only when the message names one and at least one bitmap was
			// loaded.
			if (!TextUtils.isEmpty(config.largeIcon) && !bitmaps.isEmpty()) {
				ivImg.setImageBitmap(bitmaps.get(0));
			}

			if (style == 3 || style == 5) {
				// appNameShowType 2 hides the name and time; any other value shows them, falling
				// back to the device's app name when the message has none.
				if (config.appNameShowType != 2) {
					String appName = config.appName;
					if (TextUtils.isEmpty(appName)) {
						appName = DeviceInfo.getInstance(context).getAppName();
					}
					TextView tvAppName = view.findViewById(ResourceUtils.getIdRes(context, "tvAppName"));
					TextView tvTime = view.findViewById(ResourceUtils.getIdRes(context, "tvTime"));
					tvAppName.setText(appName);
					tvTime.setText(timeFormat.format(new Date(System.currentTimeMillis())));
				}

				// The second bitmap, if loaded, is the small icon. Otherwise the app's own
				// icon is shown.
				if (!TextUtils.isEmpty(config.littleIcon)) {
					ImageView ivIcon = view.findViewById(ResourceUtils.getIdRes(context, "ivIcon"));
					ivIcon.setVisibility(View.VISIBLE);
					if (bitmaps.size() > 1) {
						ivIcon.setImageBitmap(bitmaps.get(1));
					} else {
						ivIcon.setImageResource(AdDeviceInfo.getInstance().getIconResId());
					}
				}
			}

			// Title and content are set only if the chosen layout contains those views.
			if (tvTitle != null) {
				tvTitle.setText(config.title);
			}
			if (tvContent != null) {
				tvContent.setText(config.content);
			}

			view.findViewById(ResourceUtils.getIdRes(context, "ivClose")).setOnClickListener(this);
			view.findViewById(ResourceUtils.getIdRes(context, "llView")).setOnClickListener(this);

			// The position is always DEFAULT here, unlike the icon's location-based placement.
			InAppPosition position = InAppPosition.DEFAULT;
			container.setPosition(position);

			// If the container already has a listener, it is made non-clickable; otherwise it
			// becomes its own listener.
			if (container.hasOnClickListeners()) {
				container.setClickable(false);
			} else {
				container.setOnClickListener(container);
			}
		} catch (Throwable t) {
			AdLogger.getInstance().log(t);
		}
	}

	@Override
	public void onClick(View v) {
		// Both branches tear down in the same order: dismiss, drop the container, let queued
		// messages proceed, then release the bitmaps.
		Context context = AdPushSdk.getContext();
		if (v.getId() == ResourceUtils.getIdRes(AdPushSdk.getContext(), "ivClose")) {
			container.dismiss();
			container = null;
			PushManager.getInstance().flushPending();
			bitmaps.clear();
			if(PushManager.getInstance().getConfig()!=null){
				PushManager.getInstance().getConfig().onClose();
			}
		} else if (v.getId() == ResourceUtils.getIdRes(context, "llView")) {
			container.dismiss();
			container = null;
			PushManager.getInstance().flushPending();
			bitmaps.clear();
			AdOpener.getInstance().openAd(context, config);
		}
	}
}
