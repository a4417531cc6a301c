/*
 * Send button handler: a non-empty email field starts a PasswordRemindTask with a fixed bundle
 * identifier and the address; a blank one shows the empty-fields message.
 */
package com.zalravex.scocuk;

import android.view.View;

class PasswordSendClickListener implements View.OnClickListener {
	
	final Dialog_Password dialog;
	
	PasswordSendClickListener(Dialog_Password dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(!this.dialog.mailField.getText().toString().equals("")) {
			new PasswordRemindTask(this.dialog).execute("SamsungKids", this.dialog.mailField.getText().toString());
		} else {
			this.dialog.statusText.setText(R.string.AlanlarBos);
		}
	}
}
