/*
 * Cancel button handler that simply finishes the password reminder dialog activity without sending
 * anything.
 */
package com.zalravex.scocuk;

import android.view.View;

class PasswordCancelClickListener implements View.OnClickListener {
	
	final Dialog_Password dialog;
	
	PasswordCancelClickListener(Dialog_Password dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.finish();	
	}
}
