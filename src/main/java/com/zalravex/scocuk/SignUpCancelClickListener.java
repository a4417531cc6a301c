/*
 * Cancel button handler that finishes the sign-up dialog activity without validating or sending
 * anything.
 */
package com.zalravex.scocuk;

import android.view.View;

class SignUpCancelClickListener implements View.OnClickListener {
	final Dialog_SignUp dialog;
	
	SignUpCancelClickListener(Dialog_SignUp dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.finish();
	}
}
