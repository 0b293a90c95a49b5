/*
 * Runs the card payment end to end against a local HTTP server: the plugin is built by class name,
 * it starts the card form for a result, the test fills and submits the form, waits for the post
 * made off the main thread to be answered, then hands the form's result back to the game, whose
 * pay result IAPWrapper logs. The id in the server's answer decides acceptance; the last test
 * checks how PluginResultHelper routes request codes.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.fa.daichien.Engine;
import com.fa.daichien.NozomiActivity;
import com.fa.daichien.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

	/** The card verify server: answers each post with {id, msg} and keeps the posted forms. */
	private HttpServer server;
	/**
	 * Filled on the server's handler thread, one decoded form per post, in arrival order.
	 */
	private final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	/**
	 * The id the server answers with: "0" makes the payment succeed, "7" makes it fail in the
	 * tests below.
	 */
	private String answerId = "0";
	private NozomiActivity game;
	/**
	 * The startActivityForResult call made by the latest pay, needed to hand the result back under
	 * its request code.
	 */
	private ShadowActivity.IntentForResult started;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back in verifyUrl; backlog 0 takes the
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/verify", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				Map<String, String> form = new HashMap<String, String>();
				String body = new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8);
				for (String pair : body.split("&")) {
					// Limit 2 keeps any '=' inside a value, and each part is URL-decoded, so the
					// posted "1234 5678" arrives with its space.
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
				posts.add(form);
				byte[] answer = ("{\"id\":\"" + answerId + "\",\"msg\":\"Card accepted\"}")
						.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			}
		});
		server.start();
		game = Robolectric.setupActivity(NozomiActivity.class);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String verifyUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
	}

	/** The game's scripts: PluginFA made by class name, configured, then asked to pay. */
	private Activity pay(String verifyUrl) throws Exception {
		// Built by name through a Context constructor, taking the game as that context.
		InterfaceIAP plugin = (InterfaceIAP) Class.forName("org.cocos2dx.plugin.PluginFA")
				.getConstructor(Context.class).newInstance(game);
		Hashtable<String, String> developer = new Hashtable<String, String>();
		developer.put("verifyUrl", verifyUrl);
		plugin.configDeveloperInfo(developer);
		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("payerId", "player-1");
		product.put("serverId", "s3");
		plugin.payForProduct(product);
		// The form is only recorded as started once the main looper has run.
		shadowOf(game.getMainLooper()).idle();
		started = shadowOf(game).getNextStartedActivityForResult();
		// The form is built from the very intent the plugin sent, so it sees the same extras.
		return Robolectric.buildActivity(FAMobileActivity.class, started.intent).setup().get();
	}

	private void submit(Activity form, String pin, String serial) throws Exception {
		((EditText) form.findViewById(R.id.edt_card_number)).setText(pin);
		((EditText) form.findViewById(R.id.edt_card_serial)).setText(serial);
		form.findViewById(R.id.btn_chargincard_submit).performClick();
	}

	/** Waits until the form's request has been answered and the form has finished. */
	private static void answered(Activity form) throws InterruptedException {
		// The post runs off the main thread, so this polls up to 100 times 100 ms, ten seconds at
		// most, for the form to finish.
		for (int i = 0; i < 100 && !form.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(form.isFinishing());
		// Runs what the post's thread handed to the main looper, such as the answer's alert.
		shadowOf(form.getMainLooper()).idle();
	}

	/** The form's result handed back to the game as Android would; returns the pay result. */
	private String result(Activity form) throws InterruptedException {
		answered(form);
		// Delivers the form's code and data back to the game for the request it started, which
		// routes it through onActivityResult to the plugin.
		shadowOf(game).receiveResult(started.intent, shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
		shadowOf(game.getMainLooper()).idle();
		List<String> results = Engine.logged(IAPWrapper.TAG);
		// The newest entry is taken because one test pays three times and each payment adds its
		// own result.
		return results.get(results.size() - 1);
	}

	@Test
	public void payWithACard() throws Exception {
		Activity form = pay(verifyUrl());
		Intent intent = started.intent;
		assertEquals("player-1", intent.getStringExtra("uid"));
		assertEquals("s3", intent.getStringExtra("sid"));
		assertEquals(verifyUrl(), intent.getStringExtra("url"));
		String tid = intent.getStringExtra("tid");
		// The transaction id is 17 digits and is shown on the form after the labelTid text.
		assertTrue(tid, tid.matches("\\d{17}"));
		assertEquals(form.getString(R.string.labelTid) + tid,
				((TextView) form.findViewById(R.id.Transaction_ID)).getText().toString());
		assertEquals(form.getString(R.string.labelGame) + "Đại Chiến Zombie",
				((TextView) form.findViewById(R.id.view_game)).getText().toString());

		submit(form, "1234 5678", "SN-90");
		answered(form);

		Map<String, String> post = posts.get(0);
		assertEquals("player-1", post.get("uid"));
		assertEquals("s3", post.get("sid"));
		assertEquals(tid, post.get("tid"));
		assertEquals("Viettel", post.get("cardt"));
		assertEquals("1234 5678", post.get("cardp"));
		assertEquals("SN-90", post.get("cards"));
		assertEquals("android", post.get("plat"));
		assertEquals("onPayResult " + IAPWrapper.PAYRESULT_SUCCESS + " Successed", result(form));
		assertEquals("Card accepted",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void refusedUnreachedAndCanceledPayments() throws Exception {
		answerId = "7";
		Activity form = pay(verifyUrl());
		submit(form, "1111", "2222");
		assertEquals("onPayResult " + IAPWrapper.PAYRESULT_FAIL + " failed", result(form));

		// Binding a socket to a free port and then closing it leaves a port with nothing
		// listening, so the post cannot connect.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String unreachable = "http://127.0.0.1:" + closed.getLocalPort() + "/verify";
		closed.close();
		form = pay(unreachable);
		submit(form, "1111", "2222");
		assertEquals("onPayResult " + IAPWrapper.PAYRESULT_FAIL + " failed", result(form));

		form = pay(verifyUrl());
		form.findViewById(R.id.btn_left).performClick();
		assertEquals("onPayResult " + IAPWrapper.PAYRESULT_CANCEL + " canceled", result(form));
	}

	@Test
	public void theFormPostsOnlyACompleteCard() throws Exception {
		Activity form = pay(verifyUrl());
		submit(form, "", "2222");
		submit(form, "1111", "");
		// A post shows the spinner before its thread starts, so no dialog means nothing was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Collections.emptyList(), posts);
		assertFalse(form.isFinishing());

		((Spinner) form.findViewById(R.id.spinner_card_type)).setSelection(3);
		shadowOf(form.getMainLooper()).idle();
		for (int id : new int[] { R.id.edt_card_number, R.id.lbl_card_number, R.id.img_card_number }) {
			assertEquals(View.GONE, form.findViewById(id).getVisibility());
		}
		assertEquals(form.getString(R.string.lblGiftCode),
				((TextView) form.findViewById(R.id.lbl_serial)).getText().toString());
		submit(form, "", "GIFT-1");
		answered(form);
		assertEquals("GiftCode", posts.get(0).get("cardt"));
		// A gift code posts an empty pin with the code as its serial.
		assertEquals("", posts.get(0).get("cardp"));
		assertEquals("GIFT-1", posts.get(0).get("cards"));
	}

	@Test
	public void eachResultReachesItsOwnHandlerOnce() {
		final List<String> reached = new ArrayList<String>();
		PluginResultHelper.InterfacePluginResult first = new PluginResultHelper.InterfacePluginResult() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				reached.add("first " + requestCode);
			}
		};
		PluginResultHelper.InterfacePluginResult second = new PluginResultHelper.InterfacePluginResult() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				reached.add("second " + requestCode);
			}
		};
		assertEquals(900, PluginResultHelper.registerRequestCode(first, 900));
		// 900 is taken by the first handler, so the second gets the next free code, 901.
		assertEquals(901, PluginResultHelper.registerRequestCode(second, 900));

		assertTrue(PluginResultHelper.onActivityResult(901, Activity.RESULT_OK, null));
		// A handler is dropped after its one result, so the same code now finds none and returns
		// false.
		assertFalse(PluginResultHelper.onActivityResult(901, Activity.RESULT_OK, null));
		assertTrue(PluginResultHelper.onActivityResult(900, Activity.RESULT_OK, null));
		assertEquals(Arrays.asList("second 901", "first 900"), reached);
	}
}
