/*
 * Builds and posts custom-layout ad notifications from push messages and reports the outcome.
 * createNotification loads the message's bitmaps, then hands buildNotification to the main thread.
 * buildNotification picks a layout by adStyle and ROM, fills RemoteViews, attaches open and
 * dismiss broadcasts that carry the whole message, checks whether notifications are allowed, and
 * posts. A posted notification reports the show hook and calls onShown; otherwise AdOpener reports
 * 60001 when bitmaps fail to load, 60002 when no layout is found, or 60003 when notifications are
 * disabled.
 */
package com.mob.adpush.notify;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.mob.AdPushSdk;
import com.mob.push.PushMessage;
import com.mob.adpush.base.BaseNotifier;
import com.mob.a.push.AdOpener;
import com.mob.a.push.PushManager;
import com.mob.adpush.utils.AdDebugFlag;
import com.mob.adpush.utils.AdDeviceInfo;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.DeviceInfo;
import com.mob.tools.MainHandler;
import com.mob.tools.Reflection;
import com.mob.tools.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdNotifier extends BaseNotifier {
	private static AdNotifier instance;
	/**
	 * Counts up from 0 and gives each posted notification its own id, so a new ad never replaces
	 * an earlier one.
	 */
	private int notificationId;
	/**
	 * The ROM name is read once here; it selects the no-padding layouts and the flag override in
	 * buildNotification.
	 */
	private String romName;
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private NotificationManager notificationManager;
	/**
	 * Stays null below API 26; buildNotification registers it and uses its id only when it is set.
	 */
	private NotificationChannel channel = null;

	private AdNotifier() {
		try {
			notificationManager = (NotificationManager) AdPushSdk.getContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int osv = Build.VERSION.SDK_INT;
			if (osv >= Build.VERSION_CODES.O) {
				channel = new NotificationChannel("通知", "通知",
						NotificationManager.IMPORTANCE_HIGH);
				channel.enableLights(true);
				channel.setLightColor(Color.RED);
				channel.enableVibration(true);
			}
			try {
				// If the flag can't be read, the default text colours of the layout are kept.
				darkTheme = AdDebugFlag.isDarkTheme();
			} catch (Throwable t) {
				darkTheme = false;
			}
			String osvStr = AdDeviceInfo.getOsVersion();
			romName = AdDeviceInfo.getInstance().getRomName();
			if (osvStr.contains(".")) {
				osvStr = osvStr.substring(0, osvStr.indexOf("."));
			}
			if (TextUtils.isEmpty(osvStr)) {
				return;
			}
			try {
				Integer.parseInt(osvStr);
			} catch (Throwable t) {
			}
		} catch (Throwable t) {
			AdLogger.getInstance().logError(t);
		}
	}

	/**
	 * Synchronized lazy singleton. Constructor failures are logged, not thrown, so a partly set up
	 * instance can still be returned.
	 */
	public static synchronized AdNotifier getInstance() {
		if (instance == null) {
			instance = new AdNotifier();
		}
		return instance;
	}

	/**
	 * A null bitmaps list means loading failed. On success the build runs on the main thread
	 * through MainHandler, and tag is used only for the log line.
	 */
	public void createNotification(Context context, final PushMessage msgInfo, final String tag) {
		final ArrayList bitmaps = this.loadBitmaps(context, msgInfo);
		if (bitmaps == null) {
			AdOpener.getInstance().reportError(AdPushSdk.getContext(), msgInfo, 60001);
		} else {
			MainHandler.sendMessage(0, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					buildNotification(AdNotifier.this, msgInfo, bitmaps);
					AdLogger.getInstance().log(tag + " is create");
					return false;
				}
			});
		}

	}

	/**
	 * Before API 24, AppOpsManager is queried by reflection. If the lookup fails, it assumes
	 * notifications are allowed.
	 */
	private boolean areNotificationsAllowed(Context context) {
		try {
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
			Object appOps = deviceInfo.getSystemService("appops");
			ApplicationInfo appInfo = context.getApplicationInfo();
			String packageName = deviceInfo.getPackageName();
			int uid = appInfo.uid;
			// Both the OP_POST_NOTIFICATION constant and checkOpNoThrow are reached by reflection,
			// by name.
			int op = (Integer) Reflection.getStaticField(Reflection.findClass("android.app.AppOpsManager"), "OP_POST_NOTIFICATION");
			Integer mode = (Integer) Reflection.invoke(appOps, "checkOpNoThrow", new Object[] { op, uid, packageName });
			// Any mode other than MODE_ALLOWED counts as blocked.
			return mode == AppOpsManager.MODE_ALLOWED;
		} catch (Throwable t) {
			AdLogger.getInstance().logError(t);
			return true;
		}
	}

	/**
	 * Static so that the static buildNotification can read it; it is set by the constructor.
	 */
	private static boolean darkTheme = false;

	/**
	 * Reads the notifier's manager, channel and ROM name and expects a non-null bitmaps list. It
	 * posts nothing and reports 60002 when adStyle is outside 2 to 6 or its layout resource isn't
	 * found.
	 */
	static void buildNotification(AdNotifier notifier, PushMessage msgInfo, ArrayList bitmaps) {
		int sdkInt = Build.VERSION.SDK_INT;
		Notification.Builder builder = null;
		// On API 26 and later the channel must be registered before use, and the builder is given
		// the same id string the channel was created with.
		if (sdkInt >= Build.VERSION_CODES.O && notifier.channel != null) {
			notifier.notificationManager.createNotificationChannel(notifier.channel);
			builder = new Notification.Builder(AdPushSdk.getContext(), "通知");
		} else {
			builder = new Notification.Builder(AdPushSdk.getContext());
		}
		builder.setTicker(msgInfo.title);
		builder.setSmallIcon(AdDeviceInfo.getInstance().getIconResId());
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
			builder.setPriority(Notification.PRIORITY_HIGH);
		}
		if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(Color.TRANSPARENT);
		}
		Context context = AdPushSdk.getContext();

		int layoutId = 0;
		// The two ROM names checked here get the _no_padding variant of each layout; every other
		// ROM gets the padded ones.
		if (!"meizu".equalsIgnoreCase(notifier.romName) && !"xiaomi".equalsIgnoreCase(notifier.romName)) {
			switch (msgInfo.adStyle) {
				case 2:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_base_card");
					break;
				case 3:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_nativ");
					break;
				case 4:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_banner");
					break;
				case 5:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_card");
					break;
				case 6:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_pure");
					break;
			}
		} else {
			switch (msgInfo.adStyle) {
				case 2:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_base_card_no_padding");
					break;
				case 3:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_nativ_no_padding");
					break;
				case 4:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_banner_no_padding");
					break;
				case 5:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_card_no_padding");
					break;
				case 6:
					layoutId = ResourceUtils.getLayoutId(context, "adpush_notify_pure_no_padding");
					break;
			}
		}

		RemoteViews views = null;
		// layoutId stays 0 for any adStyle outside 2 to 6, which leaves views null and leads to
		// error 60002.
		if (layoutId > 0) {
			RemoteViews contentViews = new RemoteViews(context.getPackageName(), layoutId);
			contentViews.setTextViewText(ResourceUtils.getIdRes(context, "tvTitle"), msgInfo.title);
			contentViews.setTextViewText(ResourceUtils.getIdRes(context, "tvContent"), msgInfo.content);
			// Index 0 of bitmaps is used as the large image, and only when a largeIcon is set and
			// at least one bitmap loaded.
			if (!TextUtils.isEmpty(msgInfo.largeIcon) && !bitmaps.isEmpty()) {
				contentViews.setImageViewBitmap(ResourceUtils.getIdRes(context, "ivImg"), (Bitmap) bitmaps.get(0));
			}

			// Only styles 3 and 5 fill the app name, time and small icon.
			if (msgInfo.adStyle == 3 || msgInfo.adStyle == 5) {

				// When appNameShowType is 2, the name and time views are left unfilled. A missing
				// appName falls back to the host app's label.
				if (msgInfo.appNameShowType != 2) {
					String appName = msgInfo.appName;
					if (TextUtils.isEmpty(appName)) {
						appName = DeviceInfo.getInstance(context).getAppName();
					}
					contentViews.setTextViewText(ResourceUtils.getIdRes(context, "tvAppName"), appName);
					contentViews.setTextViewText(ResourceUtils.getIdRes(context, "tvTime"),
							timeFormat.format(new Date(System.currentTimeMillis())));
				}

				if (!TextUtils.isEmpty(msgInfo.littleIcon)) {
					contentViews.setInt(ResourceUtils.getIdRes(context, "ivIcon"), "setVisibility", View.VISIBLE);
					// With fewer than two bitmaps, the small icon falls back to the app's own icon
					// resource.
					if (bitmaps.size() > 1) {
						contentViews.setImageViewBitmap(ResourceUtils.getIdRes(context, "ivIcon"), (Bitmap) bitmaps.get(1));
					} else {
						contentViews.setImageViewResource(ResourceUtils.getIdRes(context, "ivIcon"), AdDeviceInfo.getInstance().getIconResId());
					}
				}
			}
			if (darkTheme) {
				contentViews.setTextColor(ResourceUtils.getIdRes(context, "tvTitle"), Color.WHITE);
				contentViews.setTextColor(ResourceUtils.getIdRes(context, "tvContent"), Color.GRAY);
			}

			views = contentViews;
		}

		if (views != null) {
			Context appContext = AdPushSdk.getContext();
			// The same views serve as both collapsed and expanded content. Before API 24 only
			// setContent is used, and bigContentView is set directly below on API 16 and later.
			if (sdkInt >= Build.VERSION_CODES.N) {
				builder.setCustomContentView(views);
				builder.setCustomBigContentView(views);
			} else {
				builder.setContent(views);
			}

			Intent openIntent = null;
			Bundle extras = new Bundle();
			// The whole message is serialized into both intents so that AdPushReceiver can rebuild
			// it, and setPackage keeps both broadcasts inside this app.
			extras.putSerializable("msg", msgInfo);
			openIntent = new Intent("com.mob.adpush.intent.NOTIFICATION_OPENED");
			openIntent.putExtras(extras);
			openIntent.setPackage(AdPushSdk.getContext().getPackageName());
			// Random request codes keep separate PendingIntents per notification.
			builder.setContentIntent(PendingIntent.getBroadcast(appContext,
					AdOpener.getInstance().nextId(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			Intent dismissIntent = new Intent("com.mob.adpush.intent.NOTIFICATION_DISMISS");
			dismissIntent.putExtras(extras);
			dismissIntent.setPackage(AdPushSdk.getContext().getPackageName());
			builder.setDeleteIntent(PendingIntent.getBroadcast(appContext,
					AdOpener.getInstance().nextId(), dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT));
			Notification notification;
			if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}
			if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
				notification.bigContentView = views;
			}

			if ("oppo".equalsIgnoreCase(notifier.romName)) {
				// This replaces all flags set by the builder.
				notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
			}
			// notifications posted during the first minute after midnight stay silent
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Only 00:00:00 to 00:00:59 qualifies; at 00:01 or 23:59 the notification keeps its
			// sound, vibration and lights.
			boolean quietTime = hour == 0 && minute >= 0 && minute <= 0;
			if (quietTime) {
				notification.defaults = 0;
				notification.sound = null;
				notification.vibrate = null;
				notification.ledOffMS = 0;
				notification.ledOnMS = 0;
				notification.ledARGB = 0;
			}
			boolean enabled;
			// If the check itself throws, notifications are assumed enabled and posting goes
			// ahead.
			try {
				if (sdkInt >= Build.VERSION_CODES.N) {
					enabled = notifier.notificationManager.areNotificationsEnabled();
				} else {
					enabled = notifier.areNotificationsAllowed(appContext);
				}
			} catch (Throwable t) {
				AdLogger.getInstance().logFailure(t);
				enabled = true;
			}
			if (enabled) {
				// Pre-increment, so the first id posted is 1.
				int id = ++notifier.notificationId;
				notifier.notificationManager.notify(id, notification);
				// The show is reported and onShown fires only after notify, so a notification
				// blocked by settings never counts as shown.
				AdOpener.getInstance().reportUrl(appContext, msgInfo.showHook, msgInfo);
				if (PushManager.getInstance().getConfig() != null)
					PushManager.getInstance().getConfig().onShown();
			} else {
				AdOpener.getInstance().reportError(AdPushSdk.getContext(), msgInfo, 60003);
			}
		} else {
			AdOpener.getInstance().reportError(AdPushSdk.getContext(), msgInfo, 60002);
		}

	}
}
