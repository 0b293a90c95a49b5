// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.internal.runner.lifecycle;

import android.app.Activity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.Stage;

/** A monitor with no listeners: signals go nowhere. */
public final class ActivityLifecycleMonitorImpl implements ActivityLifecycleMonitor {
	public void signalLifecycleChange(Stage stage, Activity activity) {
	}
}
