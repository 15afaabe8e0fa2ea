/*
 * Keeps whatever the calls set in the "mipush" preferences, so each getter reads back what was
 * stored and no server is contacted.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for Xiaomi's push client, which no registry here serves; the push server is not
 * rebuilt. It keeps on the device what the calls set, so that each getter answers what was stored.
 */
public class MiPushClient {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
	}

	/**
	 * Makes a random registration id at once and keeps the first one until unregisterPush, unlike
	 * Xiaomi's client, which registers with its servers asynchronously and delivers the id to a
	 * receiver.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences prefs = prefs(context);
		if (prefs.getString("regId", null) == null) {
			prefs.edit().putString("regId", UUID.randomUUID().toString()).putString("appId", appId)
					.putString("appKey", appKey).commit();
		}
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().remove("regId").commit();
	}

	public static String getRegId(Context context) {
		return prefs(context).getString("regId", null);
	}

	private static List<String> get(Context context, String key) {
		return new ArrayList<String>(prefs(context).getStringSet(key, new HashSet<String>()));
	}

	private static void change(Context context, String key, String value, boolean add) {
		Set<String> values = new HashSet<String>(get(context, key));
		if (add) {
			values.add(value);
		} else {
			values.remove(value);
		}
		prefs(context).edit().putStringSet(key, values).commit();
	}

	public static void setAlias(Context context, String alias, String category) {
		change(context, "alias", alias, true);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		change(context, "alias", alias, false);
	}

	public static List<String> getAllAlias(Context context) {
		return get(context, "alias");
	}

	public static void subscribe(Context context, String topic, String category) {
		change(context, "topic", topic, true);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		change(context, "topic", topic, false);
	}

	public static List<String> getAllTopic(Context context) {
		return get(context, "topic");
	}

	public static void pausePush(Context context, String category) {
		prefs(context).edit().putBoolean("paused", true).commit();
	}

	public static void resumePush(Context context, String category) {
		prefs(context).edit().putBoolean("paused", false).commit();
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour,
			int endMin, String category) {
		prefs(context).edit().putString("acceptTime",
				startHour + ":" + startMin + "-" + endHour + ":" + endMin).commit();
	}

	public static void reportMessageClicked(Context context, String messageId) {
		prefs(context).edit().putString("clicked", messageId).commit();
	}

	public static void clearNotification(Context context) {
		notifications(context).cancelAll();
	}

	public static void clearNotification(Context context, int id) {
		notifications(context).cancel(id);
	}

	private static NotificationManager notifications(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void setLocalNotificationType(Context context, int type) {
		prefs(context).edit().putInt("notifyType", type).commit();
	}

	public static void clearLocalNotificationType(Context context) {
		prefs(context).edit().remove("notifyType").commit();
	}
}
