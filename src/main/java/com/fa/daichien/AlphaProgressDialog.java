/*
 * In onCreate, after the base dialog has built itself, replaces its content with R.layout.progress
 * and gives the window a transparent background, so none of the stock dialog frame shows around
 * that layout.
 */
package com.fa.daichien;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/** A spinner alone (layout progress) on a see-through window. */
public class AlphaProgressDialog extends ProgressDialog {

	public AlphaProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
