// Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt): a login signs in the
// account whose id the system property "facebook.account" names, and fails when it is unset.
package com.facebook;

import android.app.Activity;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private final SessionState state;
	final String account;

	private Session(SessionState state, String account) {
		this.state = state;
		this.account = account;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * The activity and allowLoginUI are ignored, and no login screen is ever shown.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		String account = System.getProperty("facebook.account");
		Exception exception = null;
		if (account == null) {
			activeSession = new Session(SessionState.CLOSED_LOGIN_FAILED, null);
			exception = new Exception("No Facebook account to sign in");
		} else {
			activeSession = new Session(SessionState.OPENED, account);
		}
		callback.call(activeSession, activeSession.state, exception);
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}
}
