/*
 * Builds and posts a notification when an alarm broadcast arrives, using the id, content and type
 * extras that HealthinAlarmManager puts on its intents.
 */
package cn.obtelio.app.android.alarm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrolix.R;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			int id = intent.getIntExtra("id", 0);
			String title = intent.getStringExtra("title");
			String description = intent.getStringExtra("content");
			// A missing type defaults to 3, which falls through to the generic title below.
			int type = intent.getIntExtra("type", 3);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
			builder.setAutoCancel(true);
			builder.setOnlyAlertOnce(false);
			builder.setContentTitle(title);
			builder.setContentText(description);
			builder.setTicker(description);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setSound(Uri.parse("android.resource://com.zenrolix/raw/2131034112"));
			// Every branch sets the content title again, so the title extra read above is replaced
			// by a fixed title chosen from the type.
			if(type == 1) {
				builder.setContentTitle("喝水提醒");
			} else if(type == 2) {
				builder.setContentTitle("吃药提醒");
			} else if(type == 4) {
				builder.setContentTitle("饮食提醒");
			} else if(type == 5) {
				builder.setContentTitle("运动提醒");
			} else {
				builder.setContentTitle("悦宁提醒");
			}
			Intent randomIntent = new Intent();
			// The tap action is a broadcast of an empty intent, keyed by the alarm id as request
			// code.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, randomIntent, 0);
		    builder.setContentIntent(contentIntent);
		    Notification notification = builder.getNotification();
		    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		    // Posting under the alarm id means a later firing of the same alarm replaces its
		    // earlier notification instead of adding another.
		    notificationManager.notify(id, notification);
		}

	}

}
