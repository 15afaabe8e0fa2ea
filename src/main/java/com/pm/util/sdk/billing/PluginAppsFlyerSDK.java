/*
 * Starts AppsFlyer tracking for the activity, keeps the install conversion data that AppsFlyer
 * hands back through this listener, and turns the game's tutorial, achievement, level, purchase
 * and registration events into AppsFlyer in-app events. The owner calls onCreate first, since it
 * registers the listener and starts tracking; the event methods and isInstallFromADs are used
 * after that. Each event method builds a map of string values and passes it through track, which
 * always sends it for this activity.
 */
package com.pm.util.sdk.billing;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts AppsFlyer tracking for the game and logs its in-app events.
 */
public class PluginAppsFlyerSDK implements AppsFlyerConversionListener {
	/** The app's AppsFlyer dev key. */
	public static final String DEV_KEY = "AF_DEV_KEY";

	private final Activity activity;
	/**
	 * Null until onInstallConversionDataLoaded runs; each later load replaces the whole map.
	 */
	private Map<String, String> conversionData;

	public PluginAppsFlyerSDK(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		// The listener is registered before tracking starts, so the conversion data that tracking
		// produces is stored in conversionData.
		AppsFlyerLib.getInstance().registerConversionListener(activity, this);
		AppsFlyerLib.getInstance().startTracking(activity.getApplication(), DEV_KEY);
	}

	/** True when the install's conversion data says it came from an ad; false until it arrives. */
	public boolean isInstallFromADs() {
		// For example, {"af_status": "Non-organic"} gives true, while {"af_status": "Organic"}, a
		// map without af_status, or no data yet gives false. The constant comes first in equals,
		// so a missing key cannot throw.
		return conversionData != null && "Non-organic".equals(conversionData.get("af_status"));
	}

	public void onResume() {
	}

	public void onPause() {
		// Pause is the only lifecycle hook here that calls AppsFlyer; resume, start and stop do
		// nothing.
		AppsFlyerLib.getInstance().onPause(activity);
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onTutorialEvent(String success, String contentId) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(AFInAppEventParameterName.SUCCESS, success);
		values.put(AFInAppEventParameterName.CONTENT_ID, contentId);
		track(AFInAppEventType.TUTORIAL_COMPLETION, values);
	}

	public void onAchievementEvent(String description) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(AFInAppEventParameterName.DESCRIPTION, description);
		track(AFInAppEventType.ACHIEVEMENT_UNLOCKED, values);
	}

	public void onLevelEvent(String level, String score) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put(AFInAppEventParameterName.LEVEL, level);
		values.put(AFInAppEventParameterName.SCORE, score);
		track(AFInAppEventType.LEVEL_ACHIEVED, values);
	}

	public void onPayEvent(String price, String itemName, String serviceCode, String count,
			String currency) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The price goes in as a string under REVENUE, the item's name under CONTENT_TYPE and the
		// service code under CONTENT_ID.
		values.put(AFInAppEventParameterName.REVENUE, price);
		values.put(AFInAppEventParameterName.CONTENT_TYPE, itemName);
		values.put(AFInAppEventParameterName.CONTENT_ID, serviceCode);
		values.put(AFInAppEventParameterName.QUANTITY, count);
		values.put(AFInAppEventParameterName.CURRENCY, currency);
		track(AFInAppEventType.PURCHASE, values);
	}

	public void onRegidsterEvent(String roleId, String roleName) {
		Map<String, Object> values = new HashMap<String, Object>();
		// The role id goes under CUSTOMER_USER_ID and the role's name under CONTENT.
		values.put(AFInAppEventParameterName.CUSTOMER_USER_ID, roleId);
		values.put(AFInAppEventParameterName.CONTENT, roleName);
		track(AFInAppEventType.COMPLETE_REGISTRATION, values);
	}

	private void track(String event, Map<String, Object> values) {
		// Every event method ends here, so all events are sent with the stored activity as the
		// context.
		AppsFlyerLib.getInstance().trackEvent(activity, event, values);
	}

	@Override
	public void onInstallConversionDataLoaded(Map<String, String> data) {
		conversionData = data;
	}

	/**
	 * Failures and app-open attribution are ignored; conversionData keeps its last value, so
	 * isInstallFromADs stays false if no data ever loaded.
	 */
	@Override
	public void onInstallConversionFailure(String error) {
	}

	@Override
	public void onAppOpenAttribution(Map<String, String> data) {
	}

	@Override
	public void onAttributionFailure(String error) {
	}
}
