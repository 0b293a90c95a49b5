/*
 * Wraps one Facebook SDK session for an activity. The constructor builds a UiLifecycleHelper
 * around statusCallback and stores this object as the static instance. startLogin opens the active
 * session with that same callback, which, each time it sees an open session, fetches the current
 * user and passes the id to the FacebookCallback set at that moment. The host activity has to
 * forward its lifecycle calls and activity results, since the helper follows the session through
 * them.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

/**
 * The game's Facebook plugin on the Facebook SDK 3.x: login hands the user's id to the callback,
 * and share posts a status or a photo on the active session.
 */
public class PluginFacebook {

	public interface FacebookCallback {
		void loginWithUid(String uid);
	}

	public interface ShareCallback {
		void onShareResult(boolean isSuccess);
	}

	/**
	 * Holds the object built last; null before any constructor runs.
	 */
	private static PluginFacebook instance;

	private final Activity mActivity;
	private final UiLifecycleHelper uiHelper;
	private FacebookCallback mCallback;

	private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// A failed request yields a null user, and setCallback may not have been
						// called yet; in both cases the id is dropped.
						if (user != null && mCallback != null) {
							mCallback.loginWithUid(user.getId());
						}
					}
				}).executeAsync();
			}
		}
	};

	public PluginFacebook(Activity activity, Bundle savedInstanceState) {
		mActivity = activity;
		uiHelper = new UiLifecycleHelper(activity, statusCallback);
		uiHelper.onCreate(savedInstanceState);
		instance = this;
	}

	public static PluginFacebook getInstance() {
		return instance;
	}

	public void setCallback(FacebookCallback callback) {
		mCallback = callback;
	}

	public void startLogin() {
		Session.openActiveSession(mActivity, true, statusCallback);
	}

	/** Posts the text as a status, or with an image the image as a photo with the text. */
	public void share(String text, Bitmap image, final ShareCallback callback) {
		Request.Callback done = new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// Success means only that the response carries no error.
				callback.onShareResult(response.getError() == null);
			}
		};
		Session session = Session.getActiveSession();
		Request request;
		if (image == null) {
			request = Request.newStatusUpdateRequest(session, text, done);
		} else {
			request = Request.newUploadPhotoRequest(session, image, done);
			// The upload request takes no text, so the text is added as its message parameter.
			request.getParameters().putString("message", text);
		}
		request.executeAsync();
	}

	public void onResume() {
		uiHelper.onResume();
	}

	public void onPause() {
		uiHelper.onPause();
	}

	public void onDestroy() {
		uiHelper.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
}
