// Stand-in for the Facebook Android SDK 3.x (a sign-in service, not rebuilt): a request on an open
// session is written to the log in place of the Graph API call and comes back without an error; on
// a session that is not open it comes back with one. Callbacks run on the main thread.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

public class Request {

	public static final String TAG = "FacebookRequest";

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters = new Bundle();
	private final Callback callback;

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(session, "me", new Callback() {
			@Override
			public void onCompleted(Response response) {
				GraphUser user = null;
				if (response.getError() == null) {
					user = new GraphUser() {
						@Override
						public String getId() {
							return session.account;
						}
					};
				}
				callback.onCompleted(user, response);
			}
		});
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Request request = new Request(session, "me/feed", callback);
		request.parameters.putString("message", message);
		return request;
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Request request = new Request(session, "me/photos", callback);
		request.parameters.putParcelable("picture", image);
		return request;
	}

	public Bundle getParameters() {
		return parameters;
	}

	/**
	 * Returns nothing, where the SDK returns the task it started.
	 */
	public void executeAsync() {
		final Response response;
		if (session == null || !session.isOpened()) {
			response = new Response(new FacebookRequestError("The session is not open"));
		} else {
			StringBuilder sent = new StringBuilder(graphPath);
			for (String key : parameters.keySet()) {
				Object value = parameters.get(key);
				if (value instanceof Bitmap) {
					Bitmap image = (Bitmap) value;
					value = image.getWidth() + "x" + image.getHeight() + " image";
				}
				sent.append(' ').append(key).append('=').append(value);
			}
			Log.i(TAG, sent.toString());
			response = new Response(null);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A null callback throws here, unlike the SDK, which skips it.
				callback.onCompleted(response);
			}
		});
	}
}
