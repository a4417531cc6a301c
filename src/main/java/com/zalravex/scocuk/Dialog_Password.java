/*
 * Password-reset screen. onCreate finds the email field, buttons, status text and progress bar,
 * prefills the email from UserSession when it is known, and attaches PasswordSendClickListener and
 * PasswordCancelClickListener, both of which receive this activity. The progress bar starts
 * hidden, and a setup error is logged, leaving later listeners unattached.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Dialog_Password extends Activity {
    EditText mailField;
    Button submitButton, cancelButton;
    ProgressBar progressBar;
    TextView statusText;
    String sendResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_password);
	try {

	    progressBar = (ProgressBar) findViewById(R.id.dialogPassword_progressBar1);
	    statusText = (TextView) findViewById(R.id.dialogPassword_status);
	    mailField = (EditText) findViewById(R.id.dialogPassword_mail);
	    submitButton = (Button) findViewById(R.id.dialogPassword_giris);
	    cancelButton = (Button) findViewById(R.id.dialogPassword_iptal);

	    // Hidden at start; only the listeners can show it.
	    progressBar.setVisibility(View.GONE);
	    if (UserSession.email != null) {
		mailField.setText(UserSession.email);
	    }

	    submitButton.setOnClickListener(new PasswordSendClickListener(this));
	    cancelButton.setOnClickListener(new PasswordCancelClickListener(this));

	} catch (Exception e) {
	    Log.v("hata", "Dialog_Password onCreate  : " + e.toString());
	}

    }

}
