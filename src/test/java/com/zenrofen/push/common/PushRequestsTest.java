/*
 * Checks the push library's two requests against a local PushServer: the statistics upload by what
 * the server received, and the SMS-auth request by the Message it posts to a main-looper handler.
 * The device id is fixed before each test so that the expected paths can name it.
 */
package com.zenrofen.push.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

/** The two requests of the push library, against the push server stand-in at the manifest's address. */
@RunWith(RobolectricTestRunner.class)
public class PushRequestsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private Message answer;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			// Copies the message because the looper recycles the original once handleMessage
			// returns.
			answer = Message.obtain(message);
		}
	};

	@Before
	public void device() {
		// The ANDROID_ID "dev1" is the id that appears in each expected path, as in
		// /api/statis/dev1/PUSH_APPID.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, and idles the main looper each time so
	 * that a posted answer is handled; on timeout, answer stays null and the assertions fail.
	 */
	private void awaitAnswer() throws InterruptedException {
		for (int tries = 0; answer == null && tries < 100; tries++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void statisticsUploadReachesTheServer() throws Exception {
		PushServer server = new PushServer(18090);
		try {
			PushRequests.uploadStatistics(context);
			// The upload posts nothing to the handler, so this waits on the server's list instead
			// of on awaitAnswer.
			for (int tries = 0; server.received.isEmpty() && tries < 100; tries++) {
				Thread.sleep(100);
			}
			DisplayMetrics screen = context.getResources().getDisplayMetrics();
			assertEquals("/api/statis/dev1/PUSH_APPID app=PUSH_APPID&os=android&ver=" + Build.VERSION.RELEASE
					+ "&made=" + Build.MANUFACTURER + "&brand=" + Build.BRAND + "@" + Build.MODEL
					+ "&screen=" + screen.widthPixels + "*" + screen.heightPixels + "&lang=en&country=US&zone="
					+ TimeZone.getDefault().getID(), server.received.get(0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void smsAuthAnswerReachesTheHandler() throws Exception {
		PushServer server = new PushServer(18090);
		try {
			PushRequests.requestSmsAuth(context, "+7 900 123", 60, handler);
			awaitAnswer();
		} finally {
			server.stop();
		}
		assertEquals(0, answer.what);
		assertEquals("{\"code\":0}", answer.obj);
		assertEquals("/api/dv/dev1/PUSH_APPID/authsms mobile=+7 900 123&time=60", server.received.get(0));
	}

	@Test
	public void smsAuthFailureReachesTheHandler() throws Exception {
		// No PushServer is started here, so the request cannot connect, and what 1 carrying an
		// IOException is expected.
		PushRequests.requestSmsAuth(context, "+7 900 123", 60, handler);
		awaitAnswer();
		assertEquals(1, answer.what);
		assertTrue(answer.obj instanceof IOException);
	}
}
