/*
 * Turns a push payload in JSON into a PushMessage, filling fields from three layers: the top-level
 * map, its "extras" map, and a second JSON string stored under "content". Each field read goes
 * through getStringValue or getIntValue, so a missing or wrongly typed value becomes "" or a
 * default instead of an exception. Any exception that still escapes is logged and parse returns
 * null, so callers must handle a null result.
 */
package com.mob.push;

import com.mob.AdPushSdk;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.json.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushMessage implements Serializable {
	public String title;
	public String workId;
	public String content;
	public int type;
	public int adForm;
	public int adStyle;
	public int advId;
	public long uniqueId;
	public long serverSysTime;
	public int appNameShowType;
	public String appName;
	public String littleIcon;
	public String largeIcon;
	public String clickHook;
	public String showHook;
	public String clientArriveHook;
	public String hookKey;
	public int openType;
	public int timeShowType;
	public int showTime;
	public int closeType;
	public String deepLink;
	public String landingLink;
	//图片方位
	public int photoLocation;
	/**
	 * Share taken from "percent_config" as a fraction; it stays 1.0 when no entry in that list
	 * matches this app's key.
	 */
	public float percent = 1.0f;


	/**
	 * workId is copied as given and never read from the JSON.
	 */
	public static PushMessage parse(String content, String workId) {
		try {
			JsonParser parser = new JsonParser();
			HashMap<String,Object> hashMap = parser.fromJson(content);
			final PushMessage message = new PushMessage();
			message.workId = workId;
			// Only a Long instance is accepted here, so any other numeric type, or a missing key,
			// gives 0.
			message.uniqueId = hashMap != null && hashMap.containsKey("uniqueId") && hashMap.get("uniqueId") instanceof Long
					? (Long) hashMap.get("uniqueId") : 0L;
			message.type =getIntValue(hashMap, "type", 0);
			HashMap<String,Object> extras = null;
			// "extras" must already be a nested map in the parsed JSON; anything else becomes an
			// empty map, so the lookups below return their defaults.
			try {
				extras = hashMap != null && hashMap.containsKey("extras") && hashMap.get("extras") instanceof HashMap ?
						(HashMap<String,Object>) hashMap.get("extras") : new HashMap<>();
			} catch (Throwable t) {
				extras = new HashMap<>();
			}

			message.clickHook=getStringValue(extras, "click_hook");
			message.showHook=getStringValue(extras, "show_hook");
			message.clientArriveHook=getStringValue(extras, "client_arrive_hook");
			message.hookKey=getStringValue(extras, "hook_key");
			List<HashMap<String,Object>> percents = null;
			try {
				// Unlike "extras", "percent_config" arrives as a JSON string and is parsed a
				// second time, into a list of maps.
				percents = extras != null && extras.containsKey("percent_config") && extras.get("percent_config") instanceof String ?
						(ArrayList<HashMap<String,Object>>) new JsonParser().fromJson((String)extras.get("percent_config"), ArrayList.class) : new ArrayList<>();
			} catch (Throwable t) {
				percents = new ArrayList<>();
			}


			// Every entry is checked with no break, so if several entries carry this app's key,
			// the last one sets percent. For example, a percent of 50 gives 0.5f.
			if (percents != null && percents.size() > 0) {
				for (HashMap<String,Object> percentItem : percents) {
					if (AdPushSdk.getAppKey().equals(percentItem.get("appkey"))) {
						message.percent =  (Integer) percentItem.get("percent") / 100f;
					}
				}
			}

			// server_sys_time is sent as a string; when it is missing it reads as "", parseLong
			// throws, the error is ignored, and serverSysTime keeps 0.
			try {
				String sysTimeValue = getStringValue(extras, "server_sys_time");
				message.serverSysTime =Long.parseLong(sysTimeValue);
			} catch (Throwable ignore) {
			}

			// The display fields are nested one level deeper, as a JSON string under "content" in
			// the top-level map, and are parsed with the same parser.
			HashMap<String,Object> contents = parser.fromJson(getStringValue(hashMap, "content"));
			// appNameShowType defaults to 1 when absent, while every other int field here defaults
			// to 0.
			message.appNameShowType=getIntValue(contents, "appNameShowType", 1);
			message.appName=getStringValue(contents, "appName");
			message.advId=getIntValue(contents, "advId", 0);
			message.adForm=getIntValue(contents, "adForm", 0);
			message.adStyle=getIntValue(contents, "adStyle", 0);
			message.content=getStringValue(contents, "content");
			message.title=getStringValue(contents, "title");
			message.littleIcon=getStringValue(contents, "littleIcon");
			message.largeIcon=getStringValue(contents, "largeIcon");
			message.deepLink=getStringValue(contents, "deepLink");
			message.landingLink=getStringValue(contents, "landingLink");

			message.photoLocation=getIntValue(contents, "photoLocation", 0);
			message.openType=getIntValue(contents, "openType", 0);
			message.timeShowType=getIntValue(contents, "timeShowType", 0);
			message.showTime=getIntValue(contents, "showTime", 0);
			message.closeType=getIntValue(contents, "closeType", 0);

			return message;
		} catch (Throwable  t) {
			AdLogger.getInstance().log(t);
		}
		return null;
	}

	/**
	 * Returns "" rather than null for a null map, a missing key or a non-String value.
	 */
	private static String getStringValue(HashMap<String, Object> map, String key) {
		return map != null && map.containsKey(key) && map.get(key) instanceof String
				? (String) map.get(key) : "";
	}

	/**
	 * Only an Integer instance counts, so a Long or a floating-point value falls back to defValue.
	 */
	private static int getIntValue(HashMap<String, Object> hashMap, String key, int defValue) {
		return hashMap != null && hashMap.containsKey(key) && hashMap.get(key) instanceof Integer
				? (Integer) hashMap.get(key) : defValue;
	}

	@Override
	public String toString() {
		// Prints only the identifying fields, not the ad content or the hook URLs.
		return "PushMessage{" +
				"title='" + title + '\'' +
				", workId='" + workId + '\'' +
				", type=" + type +
				", advId=" + advId +
				", uniqueId=" + uniqueId +
				'}';
	}
}
