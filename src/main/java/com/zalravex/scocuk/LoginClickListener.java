/*
 * Starts a LoginTask once both the mail and the password fields are filled; otherwise it shows the
 * R.string.AlanlarBos message. Only an exactly empty string counts as missing, so whitespace
 * passes. The task gets four arguments in this order: "ChannelApp", mail, password and the
 * session's device id.
 */
package com.zalravex.scocuk;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final Dialog_Login dialog;
	
	LoginClickListener(Dialog_Login dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean hasMail = !dialog.mailField.getText().toString()
				.equals("");
		boolean hasPassword = !dialog.passwordField
				.getText().toString()
				.equals("");
		if (hasMail & hasPassword) {
			new LoginTask(dialog).execute("ChannelApp", 
					dialog.mailField
					.getText().toString(),
					dialog.passwordField
					.getText().toString(),
					String.valueOf(AppState
							.getSession()
							.deviceId));
		} else {
			dialog.statusText.setText(
					R.string.AlanlarBos);
		}
	}
}
