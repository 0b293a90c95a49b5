package com.fa.daichien;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.cocos2dx.plugin.PluginWrapper;
import org.robolectric.shadows.ShadowLog;

/** What the tests need of the engine's threads and of what its stand-ins write to the log. */
public final class Engine {

	/** Waits until the GL thread has run all it was given, then runs what it posted back. */
	public static void flush() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// This runnable queues behind all earlier GL work, so when it runs, that work is done.
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		// Fails after 10 seconds rather than hanging the test.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// GL tasks post results to the main looper; idling runs them before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
