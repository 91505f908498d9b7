/*
 * Runnable form of a hook request. It builds the URL through the owner's buildTypedUrl, so
 * log_type 102 becomes 107, and sends it with the owner's shared HttpSender and timeouts, retrying
 * once after 100 ms.
 */
package com.mob.a.push;

import android.content.Context;

import com.mob.push.PushMessage;
import com.mob.adpush.utils.AdLogger;

class AdUrlTask implements Runnable {
	String url;
	Context context;
	PushMessage adInfo;
	AdOpener owner;

	AdUrlTask(AdOpener owner, Context context, String url, PushMessage adInfo) {
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.adInfo = adInfo;
	}

	@Override
	public void run() {
		String urlStr = "";
		try {
			urlStr = owner.buildTypedUrl(context, url, adInfo);
			owner.httpSender.get(urlStr, null, null, owner.senderConfig);
		} catch (Throwable t) {
			try {
				Thread.sleep(100L);
				owner.httpSender.get(urlStr, null, null, owner.senderConfig);
			} catch (Throwable retryError) {
				AdLogger.getInstance().logFailure(t);
			}

		}
	}
}
