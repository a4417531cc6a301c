/*
 * Shows a non-cancelable alert with the password reminder text from AppState and one button that
 * just closes it. The alert is built on the static Dialog_Login.activity context, while its
 * strings come from the dialog passed in. Any failure is only logged.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
	final Dialog_Login dialog;
	
	ForgotPasswordClickListener(Dialog_Login dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					Dialog_Login.activity);
			alertbox.setTitle(dialog.getString(R.string.settings_forgotten_password))
					.setMessage(AppState.passwordReminderText)
					.setCancelable(false)
					.setPositiveButton(dialog.getString(R.string.evet),
					new DismissDialogListener2());
			alertbox.create().show();
		} catch (Exception e) {
			Log.v("hata",
					"dialoglogin_txtUyeOl.setOnClickListener  : "
							+ e.toString());
		}
	}
}
