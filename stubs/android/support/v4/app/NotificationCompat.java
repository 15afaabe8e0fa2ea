package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

/**
 * Replacement for the support library's NotificationCompat, which no registry here serves in a
 * version with these members: just what LocalPushReceiver calls, handed on to Notification.Builder.
 */
public class NotificationCompat {
	public static final int DEFAULT_ALL = Notification.DEFAULT_ALL;

	/**
	 * Unlike the support library's, this Builder is a Notification.Builder.
	 */
	public static class Builder extends Notification.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
