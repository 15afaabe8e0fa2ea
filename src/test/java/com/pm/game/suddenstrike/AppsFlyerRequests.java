package com.pm.game.suddenstrike;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Reads the requests that the AppsFlyer SDK sent: with no network here, it keeps each one in its
 * request cache.
 */
public class AppsFlyerRequests {
	/** Waits for the event and returns its values. */
	public static JSONObject event(Context context, String eventName) throws Exception {
		// 200 tries 100 ms apart, so up to about 20 seconds pass before the failure.
		for (int tries = 0; tries < 200; tries++) {
			for (JSONObject data : all(context)) {
				if (eventName.equals(data.optString("eventName"))) {
					return new JSONObject(data.getString("eventValue"));
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("AppsFlyer sent no " + eventName);
	}

	public static int countEvents(Context context) throws Exception {
		int count = 0;
		for (JSONObject data : all(context)) {
			// Only requests with an eventName are counted; other cached requests are left out.
			count += data.has("eventName") ? 1 : 0;
		}
		return count;
	}

	private static JSONObject[] all(Context context) throws Exception {
		// listFiles gives null while the directory does not exist yet, which here means no
		// requests.
		File[] files = new File(context.getFilesDir(), "AFRequestCache").listFiles();
		JSONObject[] requests = new JSONObject[files == null ? 0 : files.length];
		for (int i = 0; i < requests.length; i++) {
			for (String line : Files.readAllLines(files[i].toPath())) {
				if (line.startsWith("data=")) {
					// 5 is the length of "data="; the last such line in a file wins.
					requests[i] = new JSONObject(line.substring(5));
				}
			}
		}
		return requests;
	}
}
