// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.runner.intent;

/** No stubber is ever loaded, so every intent goes through as it is. */
public final class IntentStubberRegistry {
	public static boolean isLoaded() {
		return false;
	}

	public static IntentStubber getInstance() {
		throw new IllegalStateException("No IntentStubber is loaded");
	}
}
