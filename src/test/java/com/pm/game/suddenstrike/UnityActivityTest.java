/*
 * Checks UnityActivity against the engine's calls: each test calls its Do methods as the engine
 * would and reads the answers back. Answers to the engine are read from the Log entries under tag
 * "Unity" written as "SDKAgent.<callback> <json>", AppsFlyer events from its request cache, and
 * started activities, alarms and notifications through Robolectric's shadows. Every test starts
 * from a fresh activity that start builds and shows.
 */
package com.pm.game.suddenstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.android.vending.billing.PlayBilling;
import com.appsflyer.AppsFlyerProperties;
import com.pm.game.suddenstrike.shinezone.R;
import com.vk.sdk.VKSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

/** Each job is run as the engine runs it, through UnityActivity's own methods. */
@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
	private ActivityController<UnityActivity> controller;
	private UnityActivity activity;

	@Before
	public void start() {
		// setup runs the activity through create, start and resume, so each test begins with a
		// visible activity.
		controller = Robolectric.buildActivity(UnityActivity.class).setup();
		activity = controller.get();
	}

	/** The last message that the engine received for the callback, or null. */
	private static JSONObject engine(String method) throws Exception {
		List<LogItem> logs = ShadowLog.getLogsForTag("Unity");
		// Searching from the end gives the newest message, so a callback sent twice is judged by
		// its latest answer.
		for (int i = logs.size() - 1; i >= 0; i--) {
			String prefix = "SDKAgent." + method + " ";
			if (logs.get(i).msg.startsWith(prefix)) {
				return new JSONObject(logs.get(i).msg.substring(prefix.length()));
			}
		}
		return null;
	}

	@Test
	public void runsThroughTheWholeLifecycle() {
		// Passes as long as no lifecycle step throws, including a restart in the middle.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
	}

	@Test
	public void initAndExitAnswerTheEngine() throws Exception {
		activity.DoInit();
		activity.DoExit();
		assertEquals("OK", engine("OnInit").getString("State"));
		assertEquals("OK", engine("OnExit").getString("State"));
	}

	@Test
	public void phoneInfoHoldsTheDevice() throws Exception {
		// The permission is granted first so getPhoneInfo can read the phone's details.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		JSONObject info = new JSONObject(activity.getPhoneInfo());
		assertEquals(Build.BRAND, info.getString("BRAND"));
		assertEquals(Build.MODEL, info.getString("MODEL"));
	}

	@Test
	public void playerInfoSetsTheCustomerIdAndTracksRegistrationOnlyWhenAsked() throws Exception {
		// Without IsRegister only the customer id is set: ServerId "12" and RoleId "345" become
		// "12_345".
		activity.DoSetPlayerInfo("{\"RoleId\":\"345\",\"RoleName\":\"Ann\",\"ServerId\":\"12\"}");
		assertEquals("12_345", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
		activity.DoSetPlayerInfo("{\"RoleId\":\"7\",\"RoleName\":\"Bob\",\"ServerId\":\"1\",\"IsRegister\":true}");
		JSONObject registration = AppsFlyerRequests.event(activity, "af_complete_registration");
		assertEquals("7", registration.getString("af_customer_user_id"));
		assertEquals("Bob", registration.getString("af_content"));
		// One event in the cache shows that the first call, without IsRegister, tracked nothing.
		assertEquals(1, AppsFlyerRequests.countEvents(activity));
	}

	@Test
	public void gameLogsTrackTheirEvents() throws Exception {
		// Neither of these two calls adds an event, as the count of 4 at the end shows: the
		// registration name and the lower-case tutorial name are not tracked through game logs.
		activity.Ourpalm_SendGameInfoLog("COMPLETE_REGISTRATION", "{}");
		activity.Ourpalm_SendGameInfoLog("tutorial_completion", "{}");
		// Each event is awaited before the next is sent: the SDK names its cached requests by the
		// millisecond, so two cached at once keep only one.
		activity.Ourpalm_SendGameInfoLog("TUTORIAL_COMPLETION", "{\"af_success\":\"true\",\"af_content_id\":\"t1\"}");
		JSONObject tutorial = AppsFlyerRequests.event(activity, "af_tutorial_completion");
		assertEquals("true", tutorial.getString("af_success"));
		assertEquals("t1", tutorial.getString("af_content_id"));
		activity.Ourpalm_SendGameInfoLog("ACHIEVEMENT_UNLOCKED", "{\"af_description\":\"first blood\"}");
		assertEquals("first blood", AppsFlyerRequests.event(activity, "af_achievement_unlocked").getString("af_description"));
		activity.Ourpalm_SendGameInfoLog("LEVEL_ACHIEVED", "{\"af_level\":\"9\"}");
		JSONObject level = AppsFlyerRequests.event(activity, "af_level_achieved");
		assertEquals("9", level.getString("af_level"));
		// Only af_level was given, yet af_score comes back as the same "9".
		assertEquals("9", level.getString("af_score"));
		// The game's names map to AppsFlyer's: propId to af_content_id, chargeCash to af_revenue,
		// currencyType to af_currency, propName to af_content_type and propCount to af_quantity.
		activity.Ourpalm_SendGameInfoLog("PURCHASE", "{\"propId\":\"gem\",\"chargeCash\":\"4.99\","
				+ "\"currencyType\":\"EUR\",\"propName\":\"Gems\",\"propCount\":\"3\"}");
		JSONObject purchase = AppsFlyerRequests.event(activity, "af_purchase");
		assertEquals("4.99", purchase.getString("af_revenue"));
		assertEquals("Gems", purchase.getString("af_content_type"));
		assertEquals("gem", purchase.getString("af_content_id"));
		assertEquals("3", purchase.getString("af_quantity"));
		assertEquals("EUR", purchase.getString("af_currency"));
		assertEquals(4, AppsFlyerRequests.countEvents(activity));
	}

	@Test
	public void loginThroughVk() throws Exception {
		activity.DoLogin();
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// A second login while the first is still open starts no new activity.
		activity.DoLogin();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Conversion data marked Non-organic is set before the result arrives, so the answer
		// reports ADSINSTALL as true.
		activity.mPluginAppsFlyerSDK.onInstallConversionDataLoaded(
				Collections.singletonMap("af_status", "Non-organic"));
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
				.putExtra(VKSdk.EXTRA_ACCESS_TOKEN, "token").putExtra(VKSdk.EXTRA_USER_ID, "42"));
		JSONObject answer = engine("OnLogin");
		assertEquals("OK", answer.getString("State"));
		assertEquals("token", answer.getJSONObject("Data").getString("TokenID"));
		assertEquals("42", answer.getJSONObject("Data").getString("UID"));
		assertTrue(answer.getJSONObject("Data").getBoolean("ADSINSTALL"));

		activity.DoLoginVK();
		login = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled result with null data must still answer FAIL rather than throw.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals("FAIL", engine("OnLogin").getString("State"));

		// After DoLoginFB, DoLogin starts no activity for result.
		activity.DoLoginFB();
		activity.DoLogin();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void payThroughGooglePlay() throws Exception {
		// An empty order shows an error toast, starts nothing and sends no OnPay.
		activity.DoPay("");
		assertEquals("商品信息错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNull(engine("OnPay"));

		activity.DoPay("{\"propId\":\"gem\",\"ExtendParams\":\"order-1\"}");
		Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("gem", purchase.getStringExtra("productId"));
		// The buy intent itself comes back as the result data; while PlayBilling is not set to
		// paid, this answers FAIL, and ExtendParams is still echoed back.
		shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, purchase);
		JSONObject answer = engine("OnPay");
		assertEquals("FAIL", answer.getString("State"));
		assertEquals("order-1", answer.getJSONObject("Data").getString("ExtendParams"));

		// While paid is set, the purchase comes back OK; finally resets it so other tests keep
		// seeing unpaid purchases.
		PlayBilling.setPaid(true);
		try {
			activity.DoPay("{\"propId\":\"gem\",\"ExtendParams\":\"order-2\"}");
			purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
			// A result of another request code is not taken for the purchase.
			activity.onActivityResult(1, Activity.RESULT_OK, purchase);
			// The newest OnPay answer is still the one for order-1.
			assertEquals("order-1", engine("OnPay").getJSONObject("Data").getString("ExtendParams"));
			shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, purchase);
		} finally {
			PlayBilling.setPaid(false);
		}
		answer = engine("OnPay");
		assertEquals("OK", answer.getString("State"));
		// On success the purchase token comes back as TokenID and the order id as ssid.
		assertEquals(purchase.getStringExtra("purchaseToken"), answer.getJSONObject("Data").getString("TokenID"));
		assertEquals(purchase.getStringExtra("orderId"), answer.getJSONObject("Data").getString("ssid"));
		assertEquals("order-2", answer.getJSONObject("Data").getString("ExtendParams"));
		// Paying sends nothing under OnLogin.
		assertNull(engine("OnLogin"));
	}

	/** The alarm goes off: its broadcast reaches the receivers that the manifest registers. */
	private static void fire(ScheduledAlarm alarm) throws Exception {
		// Sending the alarm's PendingIntent and then running the main looper's queue delivers the
		// broadcast within the test.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localRemindersNotifyUntilUnregistered() throws Exception {
		// The third entry has only a tag, so only the first two entries schedule alarms.
		activity.DoLocalPushRegister("[{\"tag\":1,\"title\":\"Energy\",\"content\":\"full\",\"delay\":60},"
				+ "{\"tag\":2,\"title\":\"Chest\",\"content\":\"ready\",\"delay\":120},{\"tag\":3}]");
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] titles = new String[2];
		for (int i = 0; i < 2; i++) {
			fire(scheduled.get(i));
			// Both reminders are shown under notification id 1, so the second replaces the first
			// and one notification remains.
			Notification shown = shadowOf(notifications).getNotification(1);
			titles[i] = shown.extras.getString(Notification.EXTRA_TITLE) + ":" + shown.extras.getString(Notification.EXTRA_TEXT);
			assertEquals(R.drawable.icon_launcher, shown.getSmallIcon().getResId());
		}
		// Sorted because the test does not depend on the order in which the alarms were scheduled.
		Arrays.sort(titles);
		assertEquals("[Chest:ready, Energy:full]", Arrays.toString(titles));
		assertEquals(1, shadowOf(notifications).size());

		// A tag registered again carries its new text; a broadcast without extras shows nothing.
		activity.DoLocalPushRegister("[{\"tag\":1,\"title\":\"Energy\",\"content\":\"half\",\"delay\":60}]");
		fire(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals("half", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
		activity.sendBroadcast(new Intent(activity, LocalPushReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();

		activity.DoLocalPushUnRegister();
		notifications.cancelAll();
		// After unregistering, firing the old alarm again shows no notification.
		fire(scheduled.get(0));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void miPushKeepsWhatWasSet() throws Exception {
		activity.DoMiPushRegister();
		String regId = activity.getRegId();
		assertNotNull(regId);
		// Registering again keeps the existing regId; unregistering clears it to null.
		activity.registerPush("MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
		assertEquals(regId, activity.getRegId());
		activity.unregisterPush();
		assertNull(activity.getRegId());

		activity.setAlias("a", null);
		activity.setAlias("b", null);
		activity.setAlias("c", null);
		activity.unsetAlias("b", null);
		List<String> aliases = activity.getAllAlias();
		// Aliases and topics are sorted before comparing, since their order is not fixed by these
		// calls.
		Collections.sort(aliases);
		assertEquals(Arrays.asList("a", "c"), aliases);
		activity.subscribe("news", null);
		activity.subscribe("sale", null);
		activity.unsubscribe("news", null);
		activity.subscribe("war", null);
		List<String> topics = activity.getAllTopic();
		Collections.sort(topics);
		assertEquals(Arrays.asList("sale", "war"), topics);

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int id = 1; id <= 3; id++) {
			notifications.notify(id, new Notification());
		}
		// clearNotification with an id cancels just that one; without an id it cancels all.
		activity.clearNotification(2);
		assertNull(shadowOf(notifications).getNotification(2));
		assertEquals(2, shadowOf(notifications).size());
		activity.clearNotification();
		assertEquals(0, shadowOf(notifications).size());
	}
}
