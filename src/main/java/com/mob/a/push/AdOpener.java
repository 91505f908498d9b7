/*
 * Turns a tapped ad push message into an activity launch and sends tracking requests for clicks,
 * shows and errors. openAd picks a deep link, a landing page or the host app's launch activity,
 * then reports the click hook. reportUrl, reportError and AdUrlTask fill placeholders in a hook
 * URL with message and device values, AES-encrypt the query with the message's hookKey and send it
 * as the single p2 parameter. All of these requests run on PushManager.EXECUTOR through one shared
 * HttpSender and timeout config, and each is retried once after 100 ms.
 */
package com.mob.a.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.mob.AdPushSdk;
import com.mob.push.PushMessage;
import com.mob.adpush.utils.AdIntents;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.Crypto;
import com.mob.tools.DeviceInfo;
import com.mob.tools.HttpSender;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AdOpener {
	/**
	 * The last id returned by nextId, compared so that two calls in a row never return the same
	 * value.
	 */
	private int lastId;

	/**
	 * Private so that getInstance is the only way in; the 5 s connect and 10 s read timeouts set
	 * here apply to every report request this instance and AdUrlTask send.
	 */
	private AdOpener() {
		this.senderConfig = new HttpSender.Config();
		this.senderConfig.connectTimeout = 5000;
		this.senderConfig.readTimeout = 10000;
	}

	/**
	 * Double-checked locking: the unsynchronized first check skips the lock once the instance
	 * exists, and the volatile field makes the constructed object visible to other threads.
	 */
	public static AdOpener getInstance() {
		if (instance == null) {
			synchronized (AdOpener.class) {
				if (instance == null) {
					instance = new AdOpener();
				}
			}
		}
		return instance;
	}

	/**
	 * Adds a random 1 to 100 to the current minute, second and millisecond, so results fall in 1
	 * to 1217; for example 42 + 10 min + 5 s + 300 ms gives 357. Ids repeat over time and differ
	 * only from the one before.
	 */
	public int nextId() {
		int current = new Random().nextInt(100) + 1;
		Calendar calendar = Calendar.getInstance();
		current += Integer.valueOf(calendar.get(Calendar.MINUTE));
		current += Integer.valueOf(calendar.get(Calendar.SECOND));
		current += Integer.valueOf(calendar.get(Calendar.MILLISECOND));
		// never hand out the same id twice in a row
		if (this.lastId == current) {
			return nextId();
		}
		this.lastId = current;
		return current;
	}

	/**
	 * Fills the same placeholders as buildUrl, then rewrites log_type=102 to log_type=105 and
	 * appends error_code. For the hook host/path?w=__WORKID__&log_type=102 and code 60001, the
	 * plain query becomes w=<workId>&log_type=105&error_code=60001 before encryption.
	 */
	private String buildErrorUrl(Context context, String url, PushMessage adInfo, int errorCode) {
		// The hook must contain '?'. If it has none, indexOf gives -1 and substring throws, which
		// ends in the caller's catch block.
		String endpoint = url.substring(0, url.indexOf("?"));
		url = url.substring(url.indexOf("?") + 1);
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		// String.replace swaps every occurrence of a placeholder, and a placeholder absent from
		// the query is simply left out.
		url = url.replace("__WORKID__", adInfo.workId);
		url = url.replace("__APPKEY__", AdPushSdk.getAppKey());
		url = url.replace("__SDKVERSION__", "1.0.6");
		url = url.replace("__REQTIME__", String.valueOf(System.currentTimeMillis()));
		url = url.replace("__DUID__", PushManager.getInstance().registrationId);
		url = url.replace("__MAKE__", deviceInfo.getManufacturer());
		url = url.replace("__MODEL__", deviceInfo.getModel());
		url = url.replace("__OS__", deviceInfo.getOsName());
		url = url.replace("__OSV__", String.valueOf(deviceInfo.getApiLevel()));
		url = url.replace("__CARRIER__", deviceInfo.getCarrier());
		url = url.replace("__REQID__", String.valueOf(adInfo.uniqueId));
		url = url.replace("__ADFORM__", String.valueOf(adInfo.adForm));
		// Only the exact text log_type=102 is rewritten; any other log_type value passes through
		// unchanged.
		url = url.replace("log_type=102", "log_type=105");
		url = url + "&" + "error_code" + "=" + errorCode;
		// NO_WRAP keeps the encoded value on one line before it is escaped into p2.
		String encodedUrl = Base64.encodeToString(Crypto.aesEncrypt(adInfo.hookKey, url), Base64.NO_WRAP);
		AdLogger.getInstance().log("original ad url: " + url);
		AdLogger.getInstance().log("ad url: " + encodedUrl);
		// Only the endpoint stays readable; the whole filled query travels encrypted,
		// Base64-encoded and URL-escaped in p2.
		return endpoint + "?p2=" + Crypto.urlEncode(encodedUrl);
	}

	private String buildUrl(Context context, String url, PushMessage adInfo) {
		String endpoint = url.substring(0, url.indexOf("?"));
		url = url.substring(url.indexOf("?") + 1);
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		url = url.replace("__WORKID__", adInfo.workId);
		url = url.replace("__APPKEY__", AdPushSdk.getAppKey());
		url = url.replace("__SDKVERSION__", "1.0.6");
		url = url.replace("__REQTIME__", String.valueOf(System.currentTimeMillis()));
		url = url.replace("__DUID__", PushManager.getInstance().registrationId);
		url = url.replace("__MAKE__", deviceInfo.getManufacturer());
		url = url.replace("__MODEL__", deviceInfo.getModel());
		url = url.replace("__OS__", deviceInfo.getOsName());
		url = url.replace("__OSV__", String.valueOf(deviceInfo.getApiLevel()));
		url = url.replace("__CARRIER__", deviceInfo.getCarrier());
		url = url.replace("__REQID__", String.valueOf(adInfo.uniqueId));
		url = url.replace("__ADFORM__", String.valueOf(adInfo.adForm));
		String encodedUrl = Base64.encodeToString(Crypto.aesEncrypt(adInfo.hookKey, url), Base64.NO_WRAP);
		AdLogger.getInstance().log("original ad url: " + url);
		AdLogger.getInstance().log("ad url: " + encodedUrl);
		return endpoint + "?p2=" + Crypto.urlEncode(encodedUrl);
	}

	/**
	 * Package-private for AdUrlTask; it works like buildUrl but rewrites log_type=102 to
	 * log_type=107.
	 */
	String buildTypedUrl(Context context, String url, PushMessage adInfo) {
		String endpoint = url.substring(0, url.indexOf("?"));
		url = url.substring(url.indexOf("?") + 1);
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		url = url.replace("__WORKID__", adInfo.workId);
		url = url.replace("__APPKEY__", AdPushSdk.getAppKey());
		url = url.replace("__SDKVERSION__", "1.0.6");
		url = url.replace("__REQTIME__", String.valueOf(System.currentTimeMillis()));
		url = url.replace("__DUID__", PushManager.getInstance().registrationId);
		url = url.replace("__MAKE__", deviceInfo.getManufacturer());
		url = url.replace("__MODEL__", deviceInfo.getModel());
		url = url.replace("__OS__", deviceInfo.getOsName());
		url = url.replace("__OSV__", String.valueOf(deviceInfo.getApiLevel()));
		url = url.replace("__CARRIER__", deviceInfo.getCarrier());
		url = url.replace("__REQID__", String.valueOf(adInfo.uniqueId));
		url = url.replace("__ADFORM__", String.valueOf(adInfo.adForm));
		url = url.replace("log_type=102", "log_type=107");
		String encodedUrl = Base64.encodeToString(Crypto.aesEncrypt(adInfo.hookKey, url), Base64.NO_WRAP);
		AdLogger.getInstance().log("original ad url: " + url);
		AdLogger.getInstance().log("ad url: " + encodedUrl);
		return endpoint + "?p2=" + Crypto.urlEncode(encodedUrl);
	}

	/**
	 * First tries an activity in this app that answers the action '<package>.default.MAIN', then
	 * the package's normal launch intent. It returns null when neither resolves.
	 */
	private Intent findLaunchIntent() {
		Intent launchIntent = null;
		Context context = AdPushSdk.getContext();
		String packageName = context.getPackageName();
		Intent intent = new Intent(packageName + ".default.MAIN");
		boolean exist = false;
		try {
			List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, 0);
			if (resolveInfo != null && resolveInfo.size() > 0) {
				int size = resolveInfo.size();
				for (int i = 0; i < size; i++) {
					// A match counts only if its activity belongs to this same package, so another
					// app that declares the same action is ignored.
					if (resolveInfo.get(i).activityInfo != null && packageName.equals(resolveInfo.get(i).activityInfo.applicationInfo.packageName)) {
						exist = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			AdLogger.getInstance().log("adpush findActivityByIntent " + e.toString());
		}
		if (exist) {
			launchIntent = intent;
		}
		if (launchIntent == null) {
			launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		}
		if (launchIntent != null) {
			// An existing instance of the activity is brought forward instead of stacked.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return launchIntent;
	}

	/**
	 * Deep link, then landing link, then app launch. The click hook is reported and onClicked
	 * fires even when adInfo is null or the launch throws, because both steps sit outside the try;
	 * reportUrl itself sends nothing for a null message.
	 */
	public void openAd(Context context, PushMessage adInfo) {
		if (adInfo != null) {
			try {
				Intent intent = null;
				if (!TextUtils.isEmpty(adInfo.deepLink)) {
					Intent deepLinkIntent = new Intent();
					deepLinkIntent.setAction("android.intent.action.VIEW");
					deepLinkIntent.setData(Uri.parse(adInfo.deepLink));
					// A new task is needed when starting from a broadcast receiver context.
					deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// With no match the deep link is dropped rather than risk an unhandled launch.
					List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(deepLinkIntent, PackageManager.MATCH_DEFAULT_ONLY);
					if (list.size() > 0) {
						intent = deepLinkIntent;
					}
				}
				// fall back to the landing page, then to the app itself
				if (intent == null) {
					if (!TextUtils.isEmpty(adInfo.landingLink)) {
						intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(adInfo.landingLink));
					} else {
						intent = findLaunchIntent();
					}
				}
				if (intent != null) {
					AdIntents.launch(intent, nextId());
				}
			} catch (Throwable t) {
				AdLogger.getInstance().logError(t);
			}
		}

		reportUrl(context, adInfo != null ? adInfo.clickHook : null, adInfo);
		if (PushManager.getInstance().getConfig() != null) PushManager.getInstance().getConfig().onClicked();
	}

	/**
	 * Sends the show hook, rewritten as an error log with log_type 105 and error_code, on the
	 * executor, and returns without sending for a null message. AdNotifier uses codes 60001, 60002
	 * and 60003.
	 */
	public void reportError(final Context context, final PushMessage message, final int errorCode) {
		if (message == null) {
			return;
		}
		PushManager.EXECUTOR.execute(new Runnable() {
			public void run() {
				String url = "";
				try {
					url = AdOpener.this.buildErrorUrl(context, message.showHook, message, errorCode);
					// On any failure the request is tried once more after 100 ms; if the retry
					// also fails, only the first error is logged.
					httpSender.get(url, null, null, senderConfig);
				} catch (Throwable t) {
					try {
						Thread.sleep(100L);
						httpSender.get(url, null, null, senderConfig);
					} catch (Throwable retryError) {
						AdLogger.getInstance().logFailure(t);
					}

				}
			}
		});
	}

	/**
	 * Does nothing for an empty url or a null adInfo; otherwise it builds and sends the request
	 * off the calling thread, so the notification and click paths don't wait on the network.
	 */
	public void reportUrl(final Context context, final String url, final PushMessage adInfo) {
		if (!TextUtils.isEmpty(url)) {
			if (adInfo == null) {
				return;
			}
			PushManager.EXECUTOR.execute(new Runnable() {
				public void run() {
					String urlStr = "";
					try {
						urlStr = buildUrl(context, url, adInfo);
						httpSender.get(urlStr, null, null, senderConfig);
					} catch (Throwable t) {
						try {
							Thread.sleep(100L);
							httpSender.get(urlStr, null, null, senderConfig);
						} catch (Throwable retryError) {
							AdLogger.getInstance().logFailure(t);
						}

					}
				}
			});
		}
	}

	private static volatile AdOpener instance;
	HttpSender httpSender = new HttpSender();
	HttpSender.Config senderConfig;
}
