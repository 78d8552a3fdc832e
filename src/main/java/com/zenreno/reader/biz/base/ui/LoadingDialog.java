package com.zenreno.reader.biz.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.zenreno.reader.R;

public class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Activity context) {
		this(context, null);
	}

	public LoadingDialog(Activity context, String message) {
		// Uses a full-screen theme without a title.
		super(context, android.R.style.Theme_NoTitleBar);

		// Translucent background so the activity stays visible below the
		// dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));

		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.loading_message);
		// The one-argument constructor passes a null message here.
		messageView.setText(message);
	}

	/**
	 * Set message text.
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Close the dialog if this dialog is showing.
	 * 
	 * @return whether the dialog was showing.
	 */
	public boolean dismissIfShowing() {
		// Any exception from dismiss() is swallowed. The method still returns true because the
		// dialog was showing.
		if (isShowing()) {
			try {
				dismiss();
			} catch (Exception e) {

			}
			return true;
		}
		return false;
	}

}
