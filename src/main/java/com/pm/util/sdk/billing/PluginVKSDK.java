/*
 * Opens VK's login screen for a result and turns the result into one OnLogin call on the
 * LoginCallbackAgent. The owner calls showLogin, then forwards its onActivityResult here;
 * REQUEST_CODE tells this login's result apart from others. The lifecycle methods do nothing.
 */
package com.pm.util.sdk.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pm.util.sdk.SDKAgent.LoginCallbackAgent;
import com.pm.util.sdk.SDKAgent.State;
import com.vk.sdk.VKSdk;

/**
 * Login through VK: opens VK's login for result and reports it to the LoginCallbackAgent.
 */
public class PluginVKSDK {
	public static final int REQUEST_CODE = 0x564b;

	private final Activity activity;
	private final LoginCallbackAgent callback;

	public PluginVKSDK(Activity activity, LoginCallbackAgent callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void showLogin() {
		activity.startActivityForResult(VKSdk.getLoginIntent(), REQUEST_CODE);
	}

	/** Acts only on the result of its own login. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// A cancelled login can come back with null data, so the token is read only when data
		// exists.
		String token = data == null ? null : data.getStringExtra(VKSdk.EXTRA_ACCESS_TOKEN);
		if (resultCode == Activity.RESULT_OK && token != null) {
			// The token goes in as the data and the VK user id as the third argument.
			callback.OnLogin(State.OK, token, data.getStringExtra(VKSdk.EXTRA_USER_ID));
		} else {
			callback.OnLogin(State.FAIL, null, null);
		}
	}
}
