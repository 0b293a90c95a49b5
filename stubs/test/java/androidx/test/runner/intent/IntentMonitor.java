// Stand-in for androidx.test:monitor (not served here): only what Robolectric calls.
package androidx.test.runner.intent;

public interface IntentMonitor {
}
