// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.runner.intent;

public final class IntentMonitorRegistry {
	private static IntentMonitor monitor;

	public static void registerInstance(IntentMonitor instance) {
		monitor = instance;
	}
}
