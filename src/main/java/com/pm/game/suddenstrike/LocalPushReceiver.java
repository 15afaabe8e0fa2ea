/*
 * Turns a local-push broadcast into a status bar notification, but only when that push is still
 * recorded in the "localPush" preferences. onReceive reads the tag and delay extras, and
 * HasLocalPush looks up the stored id under the key "tag:delay". When that id is positive, a
 * notification with the extras' title and text opens UnityActivity on tap.
 */
package com.pm.game.suddenstrike;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pm.game.suddenstrike.shinezone.R;

public class LocalPushReceiver extends BroadcastReceiver {
	/**
	 * A missing key reads as -1, and a stored id of 0 also counts as absent; for example, tag 3
	 * and delay 60 look up "3:60".
	 */
	private boolean HasLocalPush(Context context, int tag, int delay_time){
		SharedPreferences preferences = context.getSharedPreferences("localPush", Context.MODE_PRIVATE);
		if(preferences != null){
			int id = preferences.getInt(tag+":"+delay_time, -1);
			if(id > 0) return true;
			else return false;
		}
		return false;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bd = intent.getExtras();
		// A broadcast without extras holds no push; missing ints read as 0.
		if(bd == null) return;
		int tag = bd.getInt("tag");
		int delay_time = bd.getInt("delay");
		Log.d("LocalPush", "NotificationManager" + tag + ":" + delay_time);
		if(HasLocalPush(context, tag, delay_time)){
			final String title = bd.getString("title");
			final String contentText = bd.getString("content");
	
			Intent notificationIntent = new Intent(context, UnityActivity.class);
			// Request code 1 with FLAG_CANCEL_CURRENT makes each delivery replace the previous
			// pending intent.
			PendingIntent contentItent = PendingIntent.getActivity(context, 1, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(title).setContentText(contentText).setSmallIcon(R.drawable.icon_launcher)
					.setDefaults(NotificationCompat.DEFAULT_ALL).setContentIntent(contentItent).setAutoCancel(true);
			// The fixed id 1 means a newer push replaces any earlier notification still shown
			// instead of stacking.
			nm.notify(1, builder.build());
		}
	}

}
