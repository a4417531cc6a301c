package com.zalravex.scocuk;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final Dialog_Login dialog;
	
	LoginClickListener(Dialog_Login dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean b1 = false;
		boolean b2 = false;
		b1 = !dialog.mailField.getText().toString()
				.equals("");
		b2 = !dialog.passwordField
				.getText().toString()
				.equals("");
		if (b1 & b2) {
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
