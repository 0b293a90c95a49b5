// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.internal.runner.intent;

import android.content.Intent;
import androidx.test.runner.intent.IntentMonitor;

/** A monitor with no listeners: signals go nowhere. */
public final class IntentMonitorImpl implements IntentMonitor {
	public void signalIntent(Intent intent) {
	}
}
