/*
 * Checks the web dialog's ways out against the game activity: reaching the close URL hands the
 * page's query to the game by replacing the activity's intent, while the close button, or a dialog
 * with an empty close URL, leaves that intent untouched.
 */
package com.velverel.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.fa.daichien.NozomiActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CSWebViewTest {

	/**
	 * JUnit builds a new test object for each test, so each test gets its own game; launch keeps
	 * its first intent to spot a replacement.
	 */
	private final NozomiActivity game = Robolectric.setupActivity(NozomiActivity.class);
	private final Intent launch = game.getIntent();

	private CSWebView open(String closeUrl) {
		CSWebView dialog = new CSWebView(game, "Events", "http://events.example/", closeUrl);
		dialog.show();
		return dialog;
	}

	/** Does the browser's part: starts a page in the dialog's WebView. */
	private static void reach(CSWebView dialog, String url) {
		WebView web = (WebView) dialog.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Robolectric loads no pages, so the test calls the dialog's client directly.
		client.onPageStarted(web, url, null);
	}

	@Test
	public void reachingTheCloseUrlHandsTheQueryToTheGame() {
		CSWebView dialog = open("http://events.example/done");
		assertEquals("Events", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("http://events.example/",
				shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());

		reach(dialog, "http://events.example/page2");
		assertTrue(dialog.isShowing());
		// The content extra is everything after the first '?', so "done?a=1?b" yields "a=1?b";
		// page2 did not match and left the dialog open.
		reach(dialog, "http://events.example/done?a=1?b");

		assertFalse(dialog.isShowing());
		assertEquals("webview", game.getIntent().getStringExtra("command"));
		assertEquals("a=1?b", game.getIntent().getStringExtra("content"));
	}

	@Test
	public void theCloseButtonEndsItWithoutAResult() {
		CSWebView dialog = open("http://events.example/done");
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertSame(launch, game.getIntent());
	}

	@Test
	public void withAnEmptyCloseUrlNoPageEndsIt() {
		CSWebView dialog = open("");
		reach(dialog, "http://events.example/done?a=1");
		assertTrue(dialog.isShowing());
		assertSame(launch, game.getIntent());
	}
}
