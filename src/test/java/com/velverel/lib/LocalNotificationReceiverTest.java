/*
 * Sends the notify broadcast an alarm carries and checks what the receiver shows and how it works
 * down the queue stored in local_notification.xml: the entry matching the delivered alarm is
 * removed, the count n drops by one, and the entry below it, if any, becomes the next alarm with
 * the same package and class extras.
 */
package com.velverel.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.fa.daichien.NozomiActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences pending = app.getSharedPreferences("local_notification.xml",
			Context.MODE_PRIVATE);

	/** Does the scheduler's part: stores n entries "n0".."n(n-1)" of "time<TAB>content". */
	private void store(int n) {
		SharedPreferences.Editor editor = pending.edit().putInt("n", n);
		for (int i = 0; i < n; i++) {
			editor.putString("n" + i, (1000L * (i + 1)) + "\tcontent " + i);
		}
		editor.commit();
	}

	private Notification deliver(Intent alarm) {
		app.sendBroadcast(alarm);
		// The broadcast is handled on the main looper, so it must be idled before the notification
		// appears.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Exactly one notification after each delivery, even the second in a test, so a new
		// notification takes the place of the last.
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	private Intent alarm(String content, long when) {
		return new Intent("lib.action.notify").setPackage(app.getPackageName())
				.putExtra("package", "com.fa.daichien")
				.putExtra("class", NozomiActivity.class.getName())
				.putExtra("content", content).putExtra("when", when);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void aNotificationTitledWithTheAppsLabel() {
		Notification notification = deliver(alarm("Your energy is full", 123456L));
		// The title comes from the application's label, as the alarm carries none.
		assertEquals("Đại Chiến Zombie",
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your energy is full",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(123456L, notification.when);
		assertEquals(NozomiActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theNextStoredEntryIsScheduled() {
		store(3);
		// With entries at 1000, 2000 and 3000, delivering the 3000 entry (n2) removes it, sets n
		// to 2 and schedules n1, content 1, at 2000.
		deliver(alarm("content 2", 3000L));

		assertFalse(pending.contains("n2"));
		assertEquals(2, pending.getInt("n", -1));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(2000L, scheduled.get(0).triggerAtTime);
		Intent next = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals("content 1", next.getStringExtra("content"));
		assertEquals("com.fa.daichien", next.getStringExtra("package"));
		assertEquals(NozomiActivity.class.getName(), next.getStringExtra("class"));

		// The scheduled PendingIntent's saved intent is delivered as the next alarm would be.
		Notification notification = deliver(next);
		assertEquals("content 1",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void theLastEntrySchedulesNothing() {
		// With one entry, n goes from 1 to 0 and no alarm is left to set.
		store(1);
		deliver(alarm("content 0", 1000L));

		assertFalse(pending.contains("n0"));
		assertEquals(0, pending.getInt("n", -1));
		assertEquals(0, alarms().getScheduledAlarms().size());
	}
}
