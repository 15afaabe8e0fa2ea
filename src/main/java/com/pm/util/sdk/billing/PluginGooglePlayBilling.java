package com.pm.util.sdk.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayBilling;
import com.pm.util.sdk.SDKAgent.PayCallbackAgent;
import com.pm.util.sdk.SDKAgent.State;

/**
 * Payment through Google Play: starts a purchase for result and reports it to the PayCallbackAgent.
 */
public class PluginGooglePlayBilling {
	/**
	 * onActivityResult acts only on this code, so it must differ from every other request code
	 * this activity starts.
	 */
	public static final int REQUEST_CODE = 0x4750;

	private final Activity activity;
	private final PayCallbackAgent callback;
	private PlayBilling billing;
	private String extendParams;

	public PluginGooglePlayBilling(Activity activity, PayCallbackAgent callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		billing = new PlayBilling();
		billing.connect();
	}

	public void onDestroy() {
		billing.disconnect();
	}

	/** Buys productId, with extendParams as the developer payload. */
	public void DoPay(String productId, String extendParams) {
		// Kept for the result. A second DoPay before the first result replaces it, and both
		// results then report the newer payload.
		this.extendParams = extendParams;
		activity.startActivityForResult(billing.getBuyIntent(productId, extendParams), REQUEST_CODE);
	}

	/** Acts only on the result of its own purchase. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// A missing response code counts as a user cancel, so only an explicit OK in the data is a
		// success.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra(
				PlayBilling.RESPONSE_CODE, PlayBilling.RESULT_USER_CANCELED) == PlayBilling.RESULT_OK) {
			callback.OnPay(State.OK, data.getStringExtra("purchaseToken"),
					data.getStringExtra("orderId"), extendParams);
		} else {
			// A failure reports no token or order id, but still reports the payload.
			callback.OnPay(State.FAIL, null, null, extendParams);
		}
	}
}
