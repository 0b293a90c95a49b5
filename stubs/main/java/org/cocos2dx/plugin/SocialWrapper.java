// Stand-in for cocos2d-x plugin-x's SocialWrapper (the engine is not rebuilt): a share result, which
// the engine would pass on to the game's scripts, is written to the log.
package org.cocos2dx.plugin;

import android.util.Log;

public class SocialWrapper {
	public static final String TAG = "SocialWrapper";
	public static final int SHARERESULT_SUCCESS = 0;
	public static final int SHARERESULT_FAIL = 1;

	public static void onShareResult(InterfaceSocial obj, int ret, String msg) {
		Log.i(TAG, "onShareResult " + ret + " " + msg);
	}
}
