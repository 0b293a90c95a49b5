/*
 * Adapts the social share interface to PluginFacebook, posting text with either a fresh screenshot
 * or no image. share moves to the main thread and builds a callback that dismisses the progress
 * dialog and reports success or failure through SocialWrapper. It then either captures the GL view
 * or shares the text alone. Each share shows an AlphaProgressDialog that the callback clears.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.fa.daichien.AlphaProgressDialog;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class SocialFacebook implements InterfaceSocial {

	public SocialFacebook(Context context) {
		mContext = (Activity) context;
		// mContext and mSocialAdapter are static, so each new instance replaces the values used by
		// every later share callback.
		mSocialAdapter = this;
		mSpinner = null;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

	}

	@Override
	public void share(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				final String shareText = cpInfo.get("SharedText");
				final String shareImagePath = cpInfo.get("SharedImagePath");

				final PluginFacebook.ShareCallback callback = new PluginFacebook.ShareCallback() {

					@Override
					public void onShareResult(boolean isSuccess) {
						// The null check and reset mean a callback arriving when no dialog is held
						// does not dismiss anything.
						if (mSpinner != null) {
							mSpinner.dismiss();
							mSpinner = null;
						}

						if (isSuccess) {
							SocialWrapper.onShareResult(mSocialAdapter,
									SocialWrapper.SHARERESULT_SUCCESS,
									"suceess");
						} else {
							SocialWrapper.onShareResult(mSocialAdapter,
									SocialWrapper.SHARERESULT_FAIL,
									"failed");
						}
					}
				};

				// Only the exact value screenshot selects an image; any other path, including
				// null, shares the text with no image.
				if ("screenshot".equals(shareImagePath)) {

					Cocos2dxRenderer renderer = Cocos2dxGLSurfaceView
							.getInstance().getCocos2dxRenderer();
					// Capture is asynchronous: the bitmap arrives in onScreenShot, and only then
					// are the dialog shown and the share started, again on the main thread.
					renderer.startCapture(new Cocos2dxRenderer.IScreenShotCallback() {
						public void onScreenShot(final Bitmap image) {
							PluginWrapper
									.runOnMainThread(new Runnable() {

										@Override
										public void run() {
											mSpinner = new AlphaProgressDialog(mContext);
											mSpinner.show();
											PluginFacebook.getInstance()
													.share(shareText,
															image,
															callback);
										}

									});
						}
					});
				} else {
					PluginWrapper.runOnMainThread(new Runnable() {

						@Override
						public void run() {
							mSpinner = new AlphaProgressDialog(mContext);
							mSpinner.show();
							PluginFacebook.getInstance().share(shareText,
									null, callback);
						}

					});
				}
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public String getSDKVersion() {

		return "3.15.0";
	}

	@Override
	public String getPluginVersion() {

		return "0.1";
	}

	private static Activity mContext = null;

	private static SocialFacebook mSocialAdapter = null;

	/**
	 * Per-instance progress dialog, non-null only between the start of a share and its result.
	 */
	private ProgressDialog mSpinner;
}
