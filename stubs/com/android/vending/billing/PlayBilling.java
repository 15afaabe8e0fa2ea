package com.android.vending.billing;

import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Google Play's billing service, which is not rebuilt. Its purchase screen answers
 * with the intent it was started with, which is unpaid unless a test's own call to setPaid says
 * otherwise.
 */
public class PlayBilling {
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	private static boolean paid;
	private boolean connected;

	/** For tests only. */
	public static void setPaid(boolean paid) {
		PlayBilling.paid = paid;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public Intent getBuyIntent(String productId, String developerPayload) {
		Intent intent = new Intent("com.android.vending.billing.PURCHASE")
				.putExtra("productId", productId).putExtra("developerPayload", developerPayload);
		if (paid && connected) {
			intent.putExtra("orderId", "GPA." + UUID.randomUUID());
			intent.putExtra("purchaseToken", UUID.randomUUID().toString());
			return intent.putExtra(RESPONSE_CODE, RESULT_OK);
		}
		return intent.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
	}
}
