package com.vk.sdk;

import android.content.Intent;

/**
 * Stand-in for VK's Android SDK: VK's sign-in service is not rebuilt. Its login screen is an
 * intent, answered with the access token and the user id when signed in, or cancelled.
 */
public class VKSdk {
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "user_id";

	public static Intent getLoginIntent() {
		return new Intent("com.vk.sdk.LOGIN");
	}
}
