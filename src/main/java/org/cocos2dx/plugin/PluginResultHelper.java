/*
 * Keeps a static map from request code to handler so activity results can be routed back to the
 * plugin that started them. registerRequestCode takes the first unused code at or above the one
 * asked for, and onActivityResult calls the matching handler once and then frees the code.
 */
package org.cocos2dx.plugin;

import android.content.Intent;

import java.util.Hashtable;

public class PluginResultHelper {

	public interface InterfacePluginResult {

		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static Hashtable<Integer, InterfacePluginResult> resultTable = new Hashtable<Integer, InterfacePluginResult>();

	public static int registerRequestCode(InterfacePluginResult handler,
			int requestCode) {
		// Example: asking for 110 while 110 and 111 are held yields 112.
		while (resultTable.containsKey(requestCode)) {
			requestCode++;
		}
		resultTable.put(requestCode, handler);
		return requestCode;
	}

	public static boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		boolean handled = false;
		if (resultTable.containsKey(requestCode)) {
			resultTable.get(requestCode).onActivityResult(requestCode,
					resultCode, data);
			resultTable.remove(requestCode);
			handled = true;
		}

		// False tells the caller that no registered handler owned this code.
		return handled;
	}
}
