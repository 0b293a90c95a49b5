// Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt).
package com.facebook.model;

public interface GraphUser {
	/**
	 * Only the id, unlike the SDK's GraphUser, which has more fields.
	 */
	String getId();
}
