/*
 * Receives the open and dismiss broadcasts that AdNotifier attaches to its notifications. An open
 * rebuilds the message from the msg extra and passes it to AdOpener.openAd, which launches the ad
 * and reports the click. A dismiss calls onDismissed on the push config when one is set. Any
 * failure is caught and logged as text.
 */
package com.mob.adpush.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mob.push.PushMessage;
import com.mob.a.push.AdOpener;
import com.mob.a.push.PushManager;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.ResourceUtils;

import java.io.Serializable;

public class AdPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null && "com.mob.adpush.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// A broadcast without extras makes getSerializable throw, and the catch below logs
				// it, so nothing opens.
				Bundle bundle = intent.getExtras();
				Serializable ad = bundle.getSerializable("msg");
				PushMessage msgInfo = ResourceUtils.cast(ad, null);
				AdOpener.getInstance().openAd(context, msgInfo);
			} else if (intent != null && "com.mob.adpush.intent.NOTIFICATION_DISMISS".equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				Serializable ad = bundle.getSerializable("msg");
				PushMessage msgInfo = ResourceUtils.cast(ad, null);
				if (PushManager.getInstance().getConfig() != null) PushManager.getInstance().getConfig().onDismissed();
			}
		} catch (Throwable t) {
			AdLogger.getInstance().logMessage(t.toString());
		}
	}
}
