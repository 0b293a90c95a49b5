// Stand-in for cocos2d-x plugin-x's IAPWrapper (the engine is not rebuilt): a pay result, which the
// engine would pass on to the game's scripts, is written to the log.
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
	public static final String TAG = "IAPWrapper";
	public static final int PAYRESULT_SUCCESS = 0;
	public static final int PAYRESULT_FAIL = 1;
	public static final int PAYRESULT_CANCEL = 2;

	public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
		Log.i(TAG, "onPayResult " + ret + " " + msg);
	}
}
