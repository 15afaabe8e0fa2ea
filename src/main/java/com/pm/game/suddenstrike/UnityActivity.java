/*
 * Hosts the Unity player and bridges it to native services. Unity calls the Do... methods, and
 * most of them switch to the UI thread and pass the work to the Google Play billing, VK login or
 * AppsFlyer plugins. Results come back through the On... callbacks, which wrap them in JSONObjects
 * and forward them to the SDKAgent built in onCreate. The plugin fields and sdkAgent are only set
 * in onCreate, so the Do, On and lifecycle methods rely on it having run first. Local reminders
 * are scheduled with AlarmManager and recorded in the "localPush" preferences, and the MiPush
 * methods pass straight through with this activity as context.
 */
package com.pm.game.suddenstrike;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.pm.util.sdk.SDKAgent;
import com.pm.util.sdk.SDKAgent.AgentInterface;
import com.pm.util.sdk.SDKAgent.InitCallbackAgent;
import com.pm.util.sdk.SDKAgent.LoginCallbackAgent;
import com.pm.util.sdk.SDKAgent.PayCallbackAgent;
import com.pm.util.sdk.SDKAgent.PlayerInfo;
import com.pm.util.sdk.SDKAgent.State;
import com.pm.util.sdk.billing.PluginAppsFlyerSDK;
import com.pm.util.sdk.billing.PluginGooglePlayBilling;
import com.pm.util.sdk.billing.PluginVKSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.banner_2;

/**
 * Unity reaches this class through the AgentInterface Do... methods, and results arrive through
 * the callback interfaces it also implements.
 */
public class UnityActivity extends UnityPlayerActivity implements
		AgentInterface, InitCallbackAgent, LoginCallbackAgent,
		PayCallbackAgent {

	protected static final String gameResVer = "0001";
	protected static final String gameVer = "1.0.0";
	public static final String TAG = "UnityActivity";

	protected boolean cangocenter;
	protected boolean canlogout;
	protected boolean canswitchaccount;

	/**
	 * Returns a JSON string with BRAND, MODEL, IMEI, IMSI, NUMBER and SERVICENAME. Only
	 * JSONException is caught, so a SecurityException from the telephony getters propagates to the
	 * caller.
	 */
	public String getPhoneInfo() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String product = Build.BRAND;
		String model = Build.MODEL;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("BRAND", product);
			jsonObject.put("MODEL", model);
			// JSONObject.put with a null value removes the key, so a device that reports no id
			// yields JSON without IMEI rather than an explicit null.
			jsonObject.put("IMEI", tm.getDeviceId());
			jsonObject.put("IMSI", tm.getSubscriberId());
			jsonObject.put("NUMBER", tm.getLine1Number());
			jsonObject.put("SERVICENAME", tm.getSimOperatorName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * Created in onCreate. Every init, login, logout, pay, switch-account and exit result is
	 * forwarded to it unless isDemo is true.
	 */
	protected SDKAgent sdkAgent;

	boolean isRegisted = false;
	boolean isDemo = false;
	/**
	 * Set when a login is requested and cleared by OnLogin. While it is true, further login
	 * requests are ignored, and OnLogin only acts when it is true.
	 */
	boolean isLoging = false;
	PluginAppsFlyerSDK mPluginAppsFlyerSDK;
	PluginVKSDK mPluginVKSDK;
	PluginGooglePlayBilling mPluginGoogleBilling;

	private enum AFEventType {
		COMPLETE_REGISTRATION, TUTORIAL_COMPLETION, ACHIEVEMENT_UNLOCKED, LEVEL_ACHIEVED, PURCHASE
	}

	private enum AFEventParameterName {
		af_registration_method, af_success, af_description, af_level, af_revenue, af_content_type, af_content_id, af_currncy, af_quantity, af_validated, af_receipt_id
	}

	private void initGame() {
		if (!isDemo) {

		}
	}

	/**
	 * Reports a successful exit at once on the UI thread, without asking any plugin first.
	 */
	@Override
	public void DoExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OnExit(State.OK);
			}
		});
	}

	/**
	 * Reports init success immediately: OnInit(OK, 0) runs initGame and then forwards OK to
	 * sdkAgent.
	 */
	@Override
	public void DoInit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OnInit(State.OK, 0);
			}
		});
	}


	/**
	 * Expects a JSON array such as [{"tag":1,"title":"t","content":"c","delay":60}] and schedules
	 * one alarm per entry.
	 */
	public void DoLocalPushRegister(String jStr) {
		// Stored records are wiped first, so after the call the preferences hold only the entries
		// of this batch.
		ClearReminder();

		Debug.Log("LocalPush", "DoLocalPushRegister " + jStr);

		// A malformed array or entry throws JSONException, which ends the loop. Entries before the
		// bad one stay scheduled and recorded, and later ones are skipped.
		try {
			JSONArray arr = new JSONArray(jStr);

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				int tag = obj.getInt("tag");
				String title = obj.getString("title");
				String msg = obj.getString("content");
				int delay = obj.getInt("delay");

				SetReminder(tag, title, msg, delay);
				WriteLocalPush(tag, delay);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void DoLocalPushUnRegister() {
		Debug.Log("LocalPush", "DoLocalPushUnRegister");
		ClearReminder();
	}

	/**
	 * Both this and DoLoginVK open the VK login. The isLoging check drops a second request made
	 * before OnLogin has answered the first.
	 */
	@Override
	public void DoLogin() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isLoging) {
					isLoging = true;
					mPluginVKSDK.showLogin();
				}

			}
		});
	}

	/**
	 * Sets the same login flag without opening any login screen. Later DoLogin and DoLoginVK calls
	 * are ignored until OnLogin clears it.
	 */
	public void DoLoginFB() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isLoging) {
					isLoging = true;
				}
			}
		});

	}

	public void DoLoginVK() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isLoging) {
					isLoging = true;
					mPluginVKSDK.showLogin();
				}
			}
		});
	}

	@Override
	public void DoLogout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public void DoMiPushRegister() {
		MiPushClient.registerPush(this, "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
	}

	/**
	 * The payload is parsed on the UI thread. An empty string only shows a short toast and
	 * returns, and malformed JSON is printed with no callback to Unity.
	 */
	@SuppressLint("NewApi")
	@Override
	public void DoPay(final String jsonObj) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (jsonObj.isEmpty()) {
					Toast.makeText(UnityActivity.this, "商品信息错误", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					JSONObject json = new JSONObject(jsonObj);
					String serviceId = json.optString("propId");
					String chargeCash = json.optString("chargeCash");
					String currencyType = json.optString("currencyType");
					String propName = json.optString("propName");
					String propCount = json.optString("propCount");
					String propDes = json.optString("propDes");
					String Gameurl = json.optString("Gameurl");
					String ExtDate = json.optString("ExtendParams");
					String RoleLv = json.optString("RoleLv");
					String RoleVipLv = json.optString("RoleVipLv");
					// Of the parsed fields, only propId and ExtendParams go to the billing plugin.
					// The result comes back later through OnPay.
					mPluginGoogleBilling.DoPay(serviceId, ExtDate);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	public void DoQuestionCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Missing keys read as "" through optString, so an absent server id still gives a customer id
	 * such as "_345".
	 */
	@Override
	public void DoSetPlayerInfo(final String jsonObj) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(jsonObj);
					String roleId = json.optString(PlayerInfo.RoleId.toString());
					String roleName = json.optString(PlayerInfo.RoleName
							.toString());
					String roleLv = json.optString(PlayerInfo.RoleLv.toString());
					String roleVipLv = json.optString(PlayerInfo.RoleVipLv
							.toString());
					String serverName = json.optString(PlayerInfo.ServerName
							.toString());
					String serverID = json.optString(PlayerInfo.ServerId
							.toString());
					// The AppsFlyer customer id is the server id and the role id joined by "_", so
					// server "12" with role "345" and server "123" with role "45" stay apart.
					AppsFlyerLib.getInstance().setCustomerUserId(
							serverID + "_" + roleId);
					// optBoolean yields false when IsRegister is absent or not a boolean, so the
					// registration event is sent only when the flag is explicitly true.
					if (json.optBoolean("IsRegister")) {
						mPluginAppsFlyerSDK.onRegidsterEvent(roleId, roleName);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void DoSwitchAccount() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void DoUserCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * This and the following MiPush methods are one-line pass-throughs that add this activity as
	 * the context.
	 */
	public void clearLocalNotificationType() {
		MiPushClient.clearLocalNotificationType(this);
	}

	public void clearNotification() {
		MiPushClient.clearNotification(this);
	}

	public void clearNotification(int id) {
		MiPushClient.clearNotification(this, id);
	}

	private void ClearReminder() {
		DeleteLocalPush();
	}

	/**
	 * Clears every key in the "localPush" file, which includes all records written by
	 * WriteLocalPush. commit writes synchronously before returning.
	 */
	private void DeleteLocalPush() {
		SharedPreferences settings = getSharedPreferences("localPush", Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor1 = settings.edit();
			editor1.clear();
			editor1.commit();
		}
	}

	public List<String> getAllAlias() {
		return MiPushClient.getAllAlias(this);
	}

	public List<String> getAllTopic() {
		return MiPushClient.getAllTopic(this);
	}

	public String getRegId() {
		return MiPushClient.getRegId(this);
	}

	public String getServiceId() {
		return "";
	}

	public String getUID() {
		return "";
	}

	/**
	 * Every activity result goes to both plugins, billing first, so the billing purchase flow and
	 * the VK login screen can each receive their result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPluginGoogleBilling.onActivityResult(requestCode, resultCode, data);
		mPluginVKSDK.onActivityResult(requestCode, resultCode,data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The plugins are created after super.onCreate, and each one receives the saved state through
	 * its own onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.showBanner(this);
		super.onCreate(savedInstanceState);
		initGame();
		sdkAgent = new SDKAgent(this);
		Debug.isEnabled = true;
		mPluginGoogleBilling = new PluginGooglePlayBilling(this,this);
		mPluginGoogleBilling.onCreate(savedInstanceState);
		mPluginAppsFlyerSDK = new PluginAppsFlyerSDK(this);
		mPluginAppsFlyerSDK.onCreate(savedInstanceState);
		mPluginVKSDK = new PluginVKSDK(this,this);
		mPluginVKSDK.onCreate(savedInstanceState);
	}

	/**
	 * The plugins are shut down before the Unity activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		mPluginGoogleBilling.onDestroy();
		mPluginVKSDK.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mPluginAppsFlyerSDK.onPause();
		mPluginVKSDK.onPause();
	}

	/**
	 * After a restart, the AppsFlyer plugin gets onResume here and again from onResume, since
	 * Android calls onStart and onResume after onRestart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		mPluginAppsFlyerSDK.onResume();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mPluginAppsFlyerSDK.onResume();
		mPluginVKSDK.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		mPluginAppsFlyerSDK.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPluginAppsFlyerSDK.onStop();
	}

	public void pausePush(String category) {
		MiPushClient.pausePush(this, category);
	}

	public void registerPush(String appId, String appKey) {
		MiPushClient.registerPush(this, appId, appKey);
	}

	public void reportMessageClicked(String messageId) {
		MiPushClient.reportMessageClicked(this, messageId);
	}

	public void resumePush(String category) {
		MiPushClient.resumePush(this, category);
	}

	public void setAcceptTime(int startHour, int startMin, int endHour,
							  int endMin, String category) {
		MiPushClient.setAcceptTime(this, startHour, startMin, endHour, endMin,
				category);
	}

	public void setAlias(String alias, String category) {
		MiPushClient.setAlias(this, alias, category);
	}

	public void setLocalNotificationType(int type) {
		MiPushClient.setLocalNotificationType(this, type);
	}

	public void subscribe(String topic, String category) {
		MiPushClient.subscribe(this, topic, category);
	}

	public void unregisterPush() {
		MiPushClient.unregisterPush(this);
	}

	public void unsetAlias(String alias, String category) {
		MiPushClient.unsetAlias(this, alias, category);
	}

	public void unsubscribe(String topic, String category) {
		MiPushClient.unsubscribe(this, topic, category);
	}


	/**
	 * The result argument is not read. OK is always forwarded unless isDemo is true.
	 */
	@Override
	public void OnExit(State result) {
		if (isDemo)
			return;
		sdkAgent.OnExit(State.OK, new JSONObject());
	}

	/**
	 * A State other than OK or FAIL is dropped. initGame runs only on success, before sdkAgent is
	 * told.
	 */
	@Override
	public void OnInit(State result, int id) {
		if (result == State.OK) {
			initGame();
			if (isDemo)
				return;
			sdkAgent.OnInit(State.OK, new JSONObject());
		} else if (result == State.FAIL) {
			if (isDemo)
				return;
			sdkAgent.OnInit(State.FAIL, new JSONObject());
		}
	}

	/**
	 * A callback that arrives while no login is pending does nothing. Otherwise the flag is
	 * cleared first, so a new login can start even if forwarding returns early.
	 */
	@Override
	public void OnLogin(State result, String data,String sign) {
		if(isLoging) {
			isLoging = false;
			Debug.LogError("unity","OnLogin -----------> result = " +  result);
			if(result == State.OK) {
				//得到授权码
				JSONObject json = new JSONObject();
				// Example payload: data "tok" and sign "u1" from an ad install give
				// {"TokenID":"tok","UID":"u1","ADSINSTALL":true}.
				try {
					json.put("TokenID",data);
					json.put("UID", sign);
					boolean isads = mPluginAppsFlyerSDK.isInstallFromADs();
					json.put("ADSINSTALL", isads);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(isDemo)
					return;
				sdkAgent.OnLogin(
						State.OK,
						json);
			} else {
				if (isDemo)
					return;
				sdkAgent.OnLogin(State.FAIL,
						new JSONObject());
			}

		}

	}

	@Override
	public void OnLogout(State result) {
		if (result == State.OK) {
			if (isDemo)
				return;
			sdkAgent.OnLogout(State.OK, new JSONObject());
		} else if (result == State.FAIL) {
			if (isDemo)
				return;
			sdkAgent.OnLogout(State.FAIL, new JSONObject());
		}
	}

	/**
	 * The JSON carries TokenID, ssid and ExtendParams taken from data, payResultId and msg.
	 */
	@Override
	public void OnPay(State result, String data, String payResultId, String msg) {

		JSONObject json = new JSONObject();
		try {
			json.put("TokenID", data);
			json.put("ssid", payResultId);
			json.put("ExtendParams", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			// Forwarding sits in finally, so sdkAgent still hears the result if building the JSON
			// fails, with whatever keys were set by then. A State other than OK or FAIL is not
			// forwarded.
			if(result == State.OK) {
				if (!isDemo)
					sdkAgent.OnPay(State.OK, json);
			}
			else if(result == State.FAIL) {
				if (!isDemo)
					sdkAgent.OnPay(State.FAIL, json);
			}
		}

	}

	/**
	 * On success the catch branch also forwards OK with the partly built JSON. Any other result
	 * sends FAIL with null instead of a JSONObject.
	 */
	@Override
	public void OnSwitchAccount(State result, String data, String id) {
		if (result == State.OK) {
			JSONObject json = new JSONObject();
			try {
				json.put("TokenID", data);
				json.put("PlayerInfo", id);

				if (isDemo)
					return;
				sdkAgent.OnSwitchAccount(State.OK, json);
			} catch (JSONException e) {
				e.printStackTrace();
				if (isDemo)
					return;
				sdkAgent.OnSwitchAccount(State.OK, json);
			}

		} else {
			if (isDemo)
				return;
			sdkAgent.OnSwitchAccount(State.FAIL, null);
		}

	}

	/**
	 * Posts a broadcast to LocalPushReceiver after delay seconds, carrying the tag, title, content
	 * and delay as extras.
	 */
	private void SetReminder(int alarmId, String title, String msg, int delay)
	{
		Debug.Log("LocalPush", "SetReminder:"+alarmId+":"+title+":"+msg+":"+delay);

		AlarmManager alarmMgr;
	    PendingIntent alarmIntent;
	    alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(this, LocalPushReceiver.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt("tag",alarmId);
	    bundle.putString("title",title);
	    bundle.putString("content",msg);
	    bundle.putInt("delay",delay);
	    intent.putExtras(bundle);

	    // one pending intent per tag, so reminders do not replace each other; a tag set again
	    // takes its new extras
	    alarmIntent = PendingIntent.getBroadcast(this,alarmId,intent,
	    		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	    // Example: a delay of 3600 called at 10:00 sets the alarm for 11:00 wall-clock time.
	    Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
	    cal.add(Calendar.SECOND, delay);

	    // RTC_WAKEUP measures time against the wall clock and wakes the device when the alarm
	    // fires. set, unlike setExact, lets the system batch the alarm, so delivery may come later
	    // than the requested time.
	    alarmMgr.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
	}


	/**
	 * The key joins tag and delay, so tag 3 with delay 600 stores "3:600" = 600. The same tag with
	 * another delay adds a second key instead of overwriting the first.
	 */
	private void WriteLocalPush(int tag,int delay) {
		SharedPreferences settings = getSharedPreferences("localPush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = settings.edit();
		editor1.putInt(tag + ":" + delay, delay);
		editor1.commit();
	}



	// =============================================AppsFlyer====================================================

	public void Ourpalm_SendGameInfoLog(String logEventType, String logData) {

		// Routes a Unity analytics event to the AppsFlyer plugin by matching logEventType against
		// the AFEventType constant names, such as "LEVEL_ACHIEVED". Malformed logData or an
		// unmatched type sends nothing.
		try {
			JSONObject json = new JSONObject(logData);
			if (logEventType.equals(AFEventType.TUTORIAL_COMPLETION.toString())) {
				// Reads the af_success and af_content_id keys, then passes them as the plugin's
				// two tutorial arguments.
				String isSuccess = json.optString(AFEventParameterName.af_success.toString());
				String contentType = json.optString(AFEventParameterName.af_content_id.toString());
				mPluginAppsFlyerSDK.onTutorialEvent(isSuccess, contentType);
			} else if (logEventType.equals(AFEventType.ACHIEVEMENT_UNLOCKED
					.toString())) {
				// 成就解锁
				String description = json.optString(AFEventParameterName.af_description.toString());
				mPluginAppsFlyerSDK.onAchievementEvent(description);
			} else if (logEventType.equals(AFEventType.LEVEL_ACHIEVED
					.toString())) {
				// Example: logData {"af_level":"12"} gives onLevelEvent("12", "12"), with the same
				// value passed for both arguments. A missing key passes "".
				String level = json.optString(AFEventParameterName.af_level.toString());
				// 角色升级
				mPluginAppsFlyerSDK.onLevelEvent(level,level);
			} else if (logEventType.equals(AFEventType.COMPLETE_REGISTRATION
					.toString())) {
				// registration is reported from DoSetPlayerInfo
			} else if (logEventType.equals(AFEventType.PURCHASE.toString())) {
				// 购买
				String serviceCode = json.optString("propId");
				String price = json.optString("chargeCash");
				String currency = json.optString("currencyType");
				String itemName = json.optString("propName");
				String itemCount = json.optString("propCount");
				String Description = json.optString("propDes");
				String orderNO = json.optString("Gameurl");
				String ExtendParams = json.optString("ExtendParams");
				String roleLV = json.optString("RoleLv");
				String VIPLevel = json.optString("RoleVipLv");
				// 购买成功

				mPluginAppsFlyerSDK.onPayEvent(price,itemName,serviceCode,itemCount,currency);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
