/*
 * Replaces the login screen with the sign-up screen. finish only marks the activity to close, so
 * the same instance can still serve as the context that starts Dialog_SignUp. Errors are only
 * logged.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class SignUpClickListener implements View.OnClickListener {
	final Dialog_Login dialog;
	
	SignUpClickListener(Dialog_Login dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.finish();
			Intent intent = new Intent(
					dialog, Dialog_SignUp.class);
			dialog.startActivity(intent);
		} catch (Exception e) {
			Log.v("hata",
					"dialoglogin_txtUyeOl.setOnClickListener  : "
							+ e.toString());
		}
	}
}
