/*
 * Implements the in-app purchase interface by launching FAMobileActivity for a result and turning
 * that result into an IAPWrapper pay result. configDeveloperInfo stores the verify URL that
 * payForProduct passes to the activity, so it has to be called first. payForProduct registers this
 * instance with PluginResultHelper under a free request code, and the result returns through
 * onActivityResult.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class PluginFA implements InterfaceIAP, PluginResultHelper.InterfacePluginResult {

	private String callbackUrl;
	/**
	 * Static handle to the most recently constructed instance, used as the result handler inside
	 * the runnable.
	 */
	private static PluginFA me;
	private Activity mContext;

	public PluginFA(Context context) {
		mContext = (Activity) context;
		me = this;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		callbackUrl = cpInfo.get("verifyUrl");
	}

	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",
				Locale.US);
		// Transaction id is the current local time down to the millisecond as 17 digits, year
		// first; two calls in the same millisecond get the same id.
		final String transactionId = sdf.format(new Date());
		final Intent newIntent = new Intent(mContext, FAMobileActivity.class);
		newIntent.putExtra("uid", cpInfo.get("payerId"));
		newIntent.putExtra("sid", cpInfo.get("serverId"));
		newIntent.putExtra("tid", transactionId);
		newIntent.putExtra("url", callbackUrl);

		newIntent.putExtra("game", "Đại Chiến Zombie");
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// 110 is only a starting point; registerRequestCode returns the first free code at
				// or above it.
				int requestCode = 110;
				requestCode = PluginResultHelper
						.registerRequestCode(me, requestCode);
				mContext.startActivityForResult(newIntent, requestCode);
			}
		});
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public String getSDKVersion() {
		return "0.1";
	}

	@Override
	public String getPluginVersion() {
		return "0.1";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel comes from leaving the form with back; result codes other than canceled and OK
		// report nothing.
		if (resultCode == Activity.RESULT_CANCELED) {
			IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_CANCEL, "canceled");
		} else if (resultCode == Activity.RESULT_OK) {
			String msg = null;
			boolean isSuccess = false;

			if (data != null) {
				// Success only when the result Intent carries id "0"; with no Intent, as after a
				// failed request, isSuccess stays false and failure is reported.
				isSuccess = data.getStringExtra("id").equals("0");
				msg = data.getStringExtra("msg");
			}

			if(isSuccess) {
				IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_SUCCESS, "Successed");
			} else {
				IAPWrapper.onPayResult(this, IAPWrapper.PAYRESULT_FAIL , "failed");
			}

			// A non-empty server message is shown in a dialog on the main thread after the result
			// has been reported.
			if (msg != null && !msg.equals("")) {
				final String message = msg;
				PluginWrapper.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(mContext).setMessage(message)
								.create().show();
					}
				});
			}

		}
	}
}
