/*
 * Drives the first screen under Robolectric: the logo giving way to the menu, both login buttons
 * and the back key's exit dialog. A login is checked through the initUser message the Lua bridge
 * logs once Engine.flush has let the GL thread run the queued work. The system property
 * facebook.account sets the account a Facebook login yields.
 */
package com.fa.daichien;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import java.util.Collections;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginMenuTest {

	/**
	 * Runs after every test so an account set by one test never carries into the next, where a
	 * Facebook login would then succeed.
	 */
	@After
	public void signOut() {
		System.clearProperty("facebook.account");
	}

	/** The login that the game's scripts received: the type, channel "fa" and the account. */
	private static void assertUserSent(String type, String uid) throws Exception {
		// A test using this expects initUser to be the first message logged under the bridge's
		// tag.
		String message = Engine.logged(Cocos2dxLuaJavaBridge.TAG).get(0);
		assertTrue(message, message.startsWith("initUser "));
		JSONObject user = new JSONObject(message.substring("initUser ".length()));
		assertEquals(type, user.getString("type"));
		assertEquals("fa", user.getString("channel"));
		assertEquals(uid, user.getString("uid"));
	}

	@Test
	public void startShowsTheMenuAndHidesTheLogoAfterItsAnimation() {
		ActivityController<NozomiActivity> controller = Robolectric
				.buildActivity(NozomiActivity.class).create().start().resume();
		NozomiActivity activity = controller.get();
		View preloading = activity.findViewById(R.id.preloading);
		assertEquals(View.VISIBLE, preloading.getVisibility());
		long shown = SystemClock.uptimeMillis();

		// The logo stays until the window is made visible; after visible() it must be gone, with
		// at least 5000 ms of uptime elapsed since it was first seen.
		controller.visible();
		assertEquals(View.GONE, preloading.getVisibility());
		assertTrue(SystemClock.uptimeMillis() - shown >= 5000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menulayout).getVisibility());
		// Starting also writes the engine user default pdebug as noskip in Cocos2dxPrefsFile.
		assertEquals("noskip", activity.getSharedPreferences("Cocos2dxPrefsFile",
				Context.MODE_PRIVATE).getString("pdebug", null));
	}

	@Test
	public void basicLoginSendsTheDeviceId() throws Exception {
		NozomiActivity activity = Robolectric.setupActivity(NozomiActivity.class);
		// The device id is set after setup and before the click, so the login must read ANDROID_ID
		// at click time.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID,
				"device-7");
		Intent launch = activity.getIntent();

		activity.findViewById(R.id.nmlogin).performClick();
		Engine.flush();

		assertEquals(View.GONE, activity.findViewById(R.id.menulayout).getVisibility());
		assertUserSent("android_normal", "device-7");
		// The normal login must leave the activity's launch intent in place.
		assertSame(launch, activity.getIntent());
	}

	@Test
	public void facebookLoginSendsTheAccountId() throws Exception {
		System.setProperty("facebook.account", "fb-1001");
		NozomiActivity activity = Robolectric.setupActivity(NozomiActivity.class);

		activity.findViewById(R.id.fblogin).performClick();
		// Lets the login's callbacks posted to the main looper run before Engine.flush waits on
		// the GL thread.
		shadowOf(activity.getMainLooper()).idle();
		Engine.flush();

		assertEquals(View.GONE, activity.findViewById(R.id.menulayout).getVisibility());
		assertUserSent("android_facebook", "fb-1001");
	}

	@Test
	public void facebookLoginWithoutAnAccountSendsNothing() throws Exception {
		NozomiActivity activity = Robolectric.setupActivity(NozomiActivity.class);

		activity.findViewById(R.id.fblogin).performClick();
		shadowOf(activity.getMainLooper()).idle();
		Engine.flush();

		// With no account the login yields nothing: the menu stays up and the bridge logs no
		// message at all.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menulayout).getVisibility());
		assertEquals(Collections.emptyList(), Engine.logged(Cocos2dxLuaJavaBridge.TAG));
	}

	@Test
	public void backShowsTheExitDialog() {
		NozomiActivity activity = Robolectric.setupActivity(NozomiActivity.class);

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.exit_content), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.exit_cancel),
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The negative button only closes the dialog; the activity keeps running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_ok),
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The positive button finishes the activity once the main looper has run the click.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
