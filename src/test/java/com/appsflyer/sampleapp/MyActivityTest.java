/*
 * Drives MyActivity's buttons and checks the AppsFlyer events they send. The test builds and shows
 * the activity, clicks the first two buttons of the first child of the content view, then reads
 * the purchase and level events back from the AppsFlyer request cache through AppsFlyerRequests.
 */
package com.appsflyer.sampleapp;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.pm.game.suddenstrike.AppsFlyerRequests;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
	@Test
	public void buttonsTrackTheirEventsThroughTheWholeLifecycle() throws Exception {
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		MyActivity activity = controller.get();
		ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup buttons = (ViewGroup) layout.getChildAt(0);
		// The first button must be the purchase button, or the clicks below would send other
		// events.
		assertEquals("Purchase", ((android.widget.Button) buttons.getChildAt(0)).getText().toString());

		buttons.getChildAt(0).performClick();
		buttons.getChildAt(1).performClick();

		// event polls the request cache up to 200 times, 100 ms apart, so a missing event fails
		// after about 20 seconds.
		JSONObject purchase = AppsFlyerRequests.event(activity, "af_purchase");
		assertEquals("USD", purchase.getString("af_currency"));
		// The price is read as a number; a delta of 0 demands exactly 9.99.
		assertEquals(9.99, purchase.getDouble("af_price"), 0);
		assertEquals("234234", purchase.getString("af_content_id"));
		JSONObject level = AppsFlyerRequests.event(activity, "af_level_achieved");
		assertEquals("GBP", level.getString("af_currency"));
		assertEquals("11", level.getString("af_rating_value"));
		// The activity must also survive pause, stop and destroy after the events have been sent.
		controller.pause().stop().destroy();
	}
}
