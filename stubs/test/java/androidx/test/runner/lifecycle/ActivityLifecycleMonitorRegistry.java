// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.runner.lifecycle;

public final class ActivityLifecycleMonitorRegistry {
	private static ActivityLifecycleMonitor monitor;

	public static void registerInstance(ActivityLifecycleMonitor instance) {
		monitor = instance;
	}
}
