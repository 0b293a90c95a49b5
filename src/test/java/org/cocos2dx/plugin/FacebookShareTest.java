/*
 * Shares through the SocialFacebook plugin after a Facebook login and reads two logs: the single
 * share result SocialWrapper records, and the requests logged under Request.TAG, where the share's
 * post is the second entry.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import com.facebook.Request;
import com.fa.daichien.AlphaProgressDialog;
import com.fa.daichien.Engine;
import com.fa.daichien.NozomiActivity;
import com.fa.daichien.R;
import java.util.Hashtable;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

	/**
	 * Clears the account after every test so a test without one really has no login.
	 */
	@After
	public void signOut() {
		System.clearProperty("facebook.account");
	}

	/** Starts the game, logs in with Facebook (as account, or fails with none), then shares. */
	private static String share(String account, String imagePath) throws Exception {
		if (account != null) {
			System.setProperty("facebook.account", account);
		}
		NozomiActivity game = Robolectric.setupActivity(NozomiActivity.class);
		game.findViewById(R.id.fblogin).performClick();
		// Lets the login's posted callbacks finish before the plugin is made.
		shadowOf(game.getMainLooper()).idle();

		InterfaceSocial social = (InterfaceSocial) Class
				.forName("org.cocos2dx.plugin.SocialFacebook").getConstructor(Context.class)
				.newInstance(game);
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("SharedText", "I beat level 3");
		if (imagePath != null) {
			info.put("SharedImagePath", imagePath);
		}
		social.share(info);
		shadowOf(game.getMainLooper()).idle();

		// The share shows an AlphaProgressDialog while it works and must have dismissed it by the
		// time the result is logged.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof AlphaProgressDialog);
		assertFalse(spinner.isShowing());
		List<String> results = Engine.logged(SocialWrapper.TAG);
		assertEquals(1, results.size());
		return results.get(0);
	}

	@Test
	public void shareText() throws Exception {
		assertEquals("onShareResult " + SocialWrapper.SHARERESULT_SUCCESS + " suceess",
				share("fb-1001", null));
		// A text share posts to me/feed with the text as its message.
		assertEquals("me/feed message=I beat level 3",
				Engine.logged(Request.TAG).get(1));
	}

	@Test
	public void shareScreenshot() throws Exception {
		assertEquals("onShareResult " + SocialWrapper.SHARERESULT_SUCCESS + " suceess",
				share("fb-1001", "screenshot"));
		String post = Engine.logged(Request.TAG).get(1);
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		assertTrue(post, post.startsWith("me/photos "));
		assertTrue(post, post.contains(" message=I beat level 3"));
		// The image path "screenshot" makes the picture the GL view's size, e.g. 480x800 for a 480
		// by 800 view.
		assertTrue(post, post.contains(" picture=" + view.getWidth() + "x" + view.getHeight()));
	}

	@Test
	public void shareWithoutALogin() throws Exception {
		// With no login the share fails and is still reported exactly once.
		assertEquals("onShareResult " + SocialWrapper.SHARERESULT_FAIL + " failed",
				share(null, null));
	}
}
