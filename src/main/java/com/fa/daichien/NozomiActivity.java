/*
 * Plays a logo splash over a login menu, then turns the user's login choice into an Intent
 * carrying "plugin", "command", "channel" and "account" extras. A device-id login builds that
 * Intent directly, and a Facebook login builds it in loginWithUid. The overridden setIntent
 * catches these login Intents and, on the GL thread, reads a channel id from the APK before
 * calling initUser. All other Intents go to the superclass. The Facebook plugin is created in
 * onCreate and receives the activity's lifecycle, state and result calls.
 */
package com.fa.daichien;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.velverel.lib.CSAlertView;
import com.velverel.lib.VelverelActivity;
import com.velverel.lib.StaticUtil;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.plugin.PluginFacebook;
import org.cocos2dx.plugin.PluginWrapper;

public class NozomiActivity extends VelverelActivity implements
		PluginFacebook.FacebookCallback {

	private PluginFacebook facebook;
	/**
	 * Counts finished splash phases: 0 during fade-in, 1 during the hold, 2 during fade-out, and 3
	 * when the preloading view is hidden.
	 */
	private int mstep;

	static {
		// Runs once when the class loads, so the native library is present before any instance is
		// created.
		System.loadLibrary("cocos2dlua");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// add plugin
		facebook = new PluginFacebook(this, savedInstanceState);

		// addContentView layers the login menu over the existing content instead of replacing it.
		View inflateView = LayoutInflater.from(this).inflate(
				R.layout.login_menu, null);
		addContentView(inflateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// get view
		Button btnLoginBasic = (Button) findViewById(R.id.nmlogin);
		Button btnLoginFb = (Button) findViewById(R.id.fblogin);

		btnLoginFb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback is set again on every click, just before login starts.
				facebook.setCallback(NozomiActivity.this);
				facebook.startLogin();
			}
		});

		btnLoginBasic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent();
				newIntent.putExtra("plugin", true);
				newIntent.putExtra("command", "login");
				newIntent.putExtra("channel", "normal");
				newIntent
						.putExtra("account", StaticUtil.getDeviceId(NozomiActivity.this));

				// Passes through the overridden setIntent, so the login is started rather than
				// only stored.
				NozomiActivity.this.setIntent(newIntent);
				findViewById(R.id.menulayout).setVisibility(View.GONE);
			}
		});

		mstep = 0;
		final ImageView image = (ImageView) findViewById(R.id.logo_image);
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Each phase's end schedules the next phase with this same listener. For example,
				// the fade-in ends and mstep becomes 1, which starts the hold; the hold ends and
				// mstep becomes 2, which starts the fade-out.
				mstep += 1;
				if (mstep == 1) {
					// one more step
					Animation animation = new AlphaAnimation(1, 1);
					// Alpha going from 1 to 1 keeps the logo fully visible, so this phase is only
					// a 3-second pause.
					animation.setDuration(3000);
					animation.setAnimationListener(this);
					image.setAnimation(animation);
				} else if (mstep == 2) {
					// last step
					Animation animation = new AlphaAnimation(1, 0);
					animation.setDuration(1000);
					animation.setAnimationListener(this);
					image.setAnimation(animation);
				} else {
					// the end
					findViewById(R.id.preloading).setVisibility(View.GONE);
				}
			}
		};

		// loading image
		Animation animation = new AlphaAnimation(0, 1);
		// Starts the chain, which lasts 1 + 3 + 1 = 5 seconds in all.
		animation.setDuration(1000);
		animation.setAnimationListener(animationListener);
		image.setAnimation(animation);

		VelverelActivity.setUserDefault("pdebug", "noskip", "string");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each lifecycle event is forwarded to the plugin after the superclass has handled it.
		facebook.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		facebook.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		facebook.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebook.onSaveInstanceState(outState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// passing the callback
		facebook.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void showExitDialog() {
		// Offers an exit action and a close action, with their labels taken from string resources.
		new CSAlertView(this, getString(R.string.exit_title),
				getString(R.string.exit_content),
				CSAlertView.ACTION_EXIT,
				getString(R.string.exit_ok),
				CSAlertView.ACTION_CLOSE,
				getString(R.string.exit_cancel));
	}

	@Override
	public void setIntent(final Intent newIntent) {
		String command;
		// Only Intents with plugin set to true and command "login" are handled here. They return
		// early, so the superclass never stores them.
		if (newIntent.getBooleanExtra("plugin", false)) {
			command = newIntent.getStringExtra("command");
			if ("login".equals(command)) {

				findViewById(R.id.nmlogin).setVisibility(View.VISIBLE);

				PluginWrapper.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						String type = newIntent.getStringExtra("channel");
						String uid = newIntent.getStringExtra("account");
						// A channel of "normal" becomes "android_normal".
						type = "android_" + type;
						String path = getPackageCodePath();
						// channel id comes from META-INF/id.conf in the APK, "fa" if absent
						String channel = "fa";
						try {
							ZipFile zipfile = new ZipFile(path);
							ZipEntry entry = zipfile
									.getEntry("META-INF/id.conf");
							if (entry != null) {
								InputStream input = zipfile
										.getInputStream(entry);
								// The file is read with a single read into 50 bytes, so longer
								// content is cut short. If the entry is missing, empty or fails
								// with an IOException, the channel stays "fa".
								byte[] bytes = new byte[50];
								int length = input.read(bytes);
								if (length > 0) {
									channel = new String(bytes, 0, length, "UTF-8");
								}
							}
							// check to close
							zipfile.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Runs whatever the outcome of the APK read.
						initUser(type, channel, uid);
					}
				});
				return;
			}
		}

		super.setIntent(newIntent);
	}

	@Override
	public void loginWithUid(String name) {
		// Hides the menu, then uses the "facebook" channel with the given name as the account.
		findViewById(R.id.menulayout).setVisibility(View.GONE);
		Intent newIntent = new Intent();
		newIntent.putExtra("plugin", true);
		newIntent.putExtra("command", "login");
		newIntent.putExtra("channel", "facebook");
		newIntent.putExtra("account", name);

		setIntent(newIntent);
	}
}
