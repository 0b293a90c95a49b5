package com.velverel.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * An alert with two buttons, shown as it is built. Each button's action says what it does:
 * ACTION_CLOSE only closes the dialog, ACTION_EXIT ends the game.
 */
public class CSAlertView {

	public static final int ACTION_CLOSE = 1;
	public static final int ACTION_EXIT = 2;

	/**
	 * The dialog shows from the constructor, so the object need not be kept. Any action other than
	 * ACTION_EXIT only closes the dialog.
	 */
	public CSAlertView(Activity activity, String title, String message,
			int okAction, String okText, int cancelAction, String cancelText) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(okText, onClick(activity, okAction))
				.setNegativeButton(cancelText, onClick(activity, cancelAction))
				.show();
	}

	private static DialogInterface.OnClickListener onClick(final Activity activity,
			final int action) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismiss on both paths; finish() then ends only the activity passed in.
				dialog.dismiss();
				if (action == ACTION_EXIT) {
					activity.finish();
				}
			}
		};
	}
}
