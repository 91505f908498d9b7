/*
 * Keeps one shared manager that shows in-app ads as a message view or a floating icon, one of each
 * kind at a time. Each show method loads the message's bitmaps on the calling thread and reports
 * error 60001 if loading returns null. Otherwise it hands the UI work to MainHandler as a
 * callback. A message that arrives while the same kind of view is still shown is queued in
 * PushManager under its key instead of replacing it.
 */
package com.mob.adpush.notify;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mob.AdPushSdk;
import com.mob.push.PushMessage;
import com.mob.a.display.ImageLoader;
import com.mob.a.push.AdOpener;
import com.mob.a.push.PushManager;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.MainHandler;

import java.util.ArrayList;

public class InAppManager extends ImageLoader {
	private static InAppManager instance;
	private InAppMessageView messageView;
	private InAppIcon iconView;

	/**
	 * Created lazily with double-checked locking; the first caller from any thread builds it.
	 */
	public static InAppManager getInstance() {
		if (instance == null) {
			synchronized (InAppManager.class) {
				if (instance == null) {
					instance = new InAppManager();
				}
			}
		}
		return instance;
	}

	public void showMessage(final Activity activity, final PushMessage message, final String key) {
		final ArrayList<Bitmap> bitmaps = loadBitmaps(activity, message);
		if (bitmaps == null) {//bitmaps不存在,需要上报广告加载失败
			AdOpener.getInstance().reportError(AdPushSdk.getContext(), message, 60001);
			return;
		}
		MainHandler.sendMessage(0, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The check runs inside the callback, so it sees the view state when the callback
				// is handled, not when showMessage was called.
				if (messageView != null && messageView.isShown()) {
					PushManager.getInstance().addPending(key, message);
				} else {
					messageView = InAppMessageView.create(activity, message, bitmaps);
					messageView.attachTo(activity);
					AdLogger.getInstance().log(key + " is show");
				}
				return false;
			}
		});
	}

	public void showIcon(final Activity activity, final PushMessage message, final String key, final Bounds bounds) {
		final ArrayList<Bitmap> bitmaps = loadBitmaps(activity, message);
		if (bitmaps == null) {//bitmaps不存在,需要上报广告加载失败
			AdOpener.getInstance().reportError(AdPushSdk.getContext(), message, 60001);
			return;
		}
		MainHandler.sendMessage(0, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Both version branches perform the same shown check before the icon is built.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (iconView != null && iconView.isShown()) {
						PushManager.getInstance().addPending(key, message);
						return false;
					}
				} else {
					if (iconView != null && iconView.isShown()) {
						PushManager.getInstance().addPending(key, message);
						return false;
					}
				}
				// A non-null but empty list shows nothing and reports no error.
				if (bitmaps.isEmpty()) {
					return false;
				}
				iconView = InAppIcon.create(activity, bitmaps.get(0), message, bounds);
				iconView.attachTo(activity);
				AdLogger.getInstance().log(key + " is show");

				return false;
			}
		});
	}

	public InAppMessageView getMessageView() {
		return messageView;
	}

	public InAppIcon getIconView() {
		return iconView;
	}

}
