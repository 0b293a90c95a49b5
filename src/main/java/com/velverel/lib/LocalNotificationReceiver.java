/*
 * Shows a notification when its alarm fires, then advances a queue of pending notifications kept
 * in the "local_notification.xml" preferences and sets the alarm for the next one. The incoming
 * intent names the application package, used for the title and icon, the activity class to open on
 * tap, the text and the time. The queue stores a count under "n" and entries "n0" to "n{count-1}",
 * each holding a time and text separated by a tab. Each receipt removes the highest-indexed entry
 * and schedules the one below it with an intent aimed back at this receiver.
 */
package com.velverel.lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class LocalNotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(intent.getStringExtra("package"), 0);
		
			// The activity is resolved by name from the "class" extra; a missing package or class
			// skips the notification, but the queue below still advances.
			Intent notificationIntent = new Intent(context,Class.forName(intent.getStringExtra("class")));
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			final String content = intent.getStringExtra("content");
			CharSequence contentTitle = info.loadLabel(pm);
			int icon = info.icon;
			// Without a "when" extra the notification is stamped with the current time.
			long when = intent.getLongExtra("when",System.currentTimeMillis());
			
			Notification notification = new Notification();
		    notification.tickerText = content;
		    notification.icon = icon;
		    notification.when = when;
		    notification.defaults = Notification.DEFAULT_SOUND;
		    notification.setLatestEventInfo(context, contentTitle, content, contentIntent);
		    // Because the id is always 0, each new notification replaces the one before it.
		    notificationManager.notify(0, notification);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
		}
		SharedPreferences pref = context.getSharedPreferences("local_notification.xml", Context.MODE_PRIVATE);
	
		// Drop the delivered entry and schedule the next stored one, if any
		int count = pref.getInt("n",0);
		if(count>0){
			SharedPreferences.Editor editor = pref.edit();
			// Example: with count 3, "n2" is removed, count becomes 2, and "n1" is scheduled next.
			editor.remove("n"+(--count));
			editor.putInt("n", count).commit();
			
			if (count > 0) {
				String value = pref.getString("n"+(count-1),null);
				// vals[0] is the trigger time in milliseconds and vals[1] is the notification
				// text.
				String[] vals = value.split("\t");
				long when = Long.parseLong(vals[0]);
				AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Intent intentAlarm = new Intent(context, LocalNotificationReceiver.class);
		        intentAlarm.setAction("lib.action.notify");
		        // The chained intent carries the "package" and "class" extras of this one, so the
		        // next delivery finds the same application and activity.
		        intentAlarm.putExtra("package", intent.getStringExtra("package"));
		        intentAlarm.putExtra("class", intent.getStringExtra("class"));
		        intentAlarm.putExtra("content", vals[1]);
		        intentAlarm.putExtra("when", when);
		        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intentAlarm,PendingIntent.FLAG_UPDATE_CURRENT);
		        // Request code 0 with the same intent and FLAG_UPDATE_CURRENT matches any earlier
		        // alarm set from here, so cancel followed by set leaves a single pending alarm.
		        am.cancel(alarmIntent);
		        am.set(AlarmManager.RTC_WAKEUP,when, alarmIntent);
			} 
		}
		
	}
}
