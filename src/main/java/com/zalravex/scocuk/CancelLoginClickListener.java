/*
 * Closes the login screen as cancelled. The caller receives RESULT_CANCELED and a "loginCancelled"
 * extra that holds the String "true", not a boolean, so it must be read as a string.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelLoginClickListener implements View.OnClickListener {
	final Dialog_Login dialog;
	
	CancelLoginClickListener(Dialog_Login dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("loginCancelled", "true");
		dialog.setResult(Activity.RESULT_CANCELED, returnIntent);
		dialog.finish();
	}
}
