// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
	private static Instrumentation instrumentation;

	/**
	 * The arguments are dropped, unlike the library, which keeps them.
	 */
	public static void registerInstance(Instrumentation instance, Bundle arguments) {
		instrumentation = instance;
	}
}
