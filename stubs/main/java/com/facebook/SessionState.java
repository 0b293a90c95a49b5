// Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt).
package com.facebook;

public enum SessionState {
	/**
	 * Only two of the SDK's session states exist here.
	 */
	OPENED, CLOSED_LOGIN_FAILED
}
