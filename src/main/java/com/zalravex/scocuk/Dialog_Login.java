/*
 * Login screen as an Activity. onCreate inflates the layout, finds its views, prefills the email
 * from UserSession and gives each button a separate listener class that receives this activity.
 * finishWithLoginResult is static and acts on the activity stored in the static field, so it works
 * only after onCreate has run and always targets the most recently created instance. A failure
 * during setup is logged, and the listeners after the failing step stay unset.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Dialog_Login extends Activity {

    EditText passwordField, mailField;
    Button signUpButton, cancelButton, loginButton, forgotPasswordButton, facebookButton;
    ProgressBar progressBar;
    TextView statusText;
    CheckBox rememberCheckBox;
    String resultCode, resultText;
    ActivityHelper database;
    /**
     * This static reference lets listeners finish the screen through finishWithLoginResult; it
     * keeps pointing to the last login activity created.
     */
    static Activity activity;
    Utils utils = new Utils();

    /**
     * Returns RESULT_OK to the caller with the extra loginCompleted set to the string "true", then
     * closes the screen.
     */
    public static void finishWithLoginResult() {
	Intent result = new Intent();
	result.putExtra("loginCompleted", "true");
	activity.setResult(Activity.RESULT_OK, result);
	activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_login);
	// The reference is set before the try, so finishWithLoginResult has an activity even if view
	// setup fails.
	activity = this;
	try {
	    database = new ActivityHelper(this);

	    progressBar = (ProgressBar) findViewById(R.id.dialoglogin_progressBar1);
	    statusText = (TextView) findViewById(R.id.dialoglogin_status);
	    mailField = (EditText) findViewById(R.id.dialoglogin_mail);
	    passwordField = (EditText) findViewById(R.id.dialoglogin_sifre);
	    loginButton = (Button) findViewById(R.id.dialoglogin_giris);
	    cancelButton = (Button) findViewById(R.id.dialoglogin_iptal);
	    forgotPasswordButton = (Button) findViewById(R.id.dialoglogin_parolasifirla);
	    signUpButton = (Button) findViewById(R.id.dialoglogin_kayitol);
	    facebookButton = (Button) findViewById(R.id.dialoglogin_facebook);

	    rememberCheckBox = (CheckBox) findViewById(R.id.dialoglogin_Hatirla);

	    progressBar.setVisibility(View.GONE);
	    // Screens 330 or fewer units wide get a 60-unit top margin on the heading.
	    if (AppState.getSession().screenWidth <= 330) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 60, 0, 0);
		TextView text = (TextView) findViewById(R.id.dialoglogin_txtBaslik);
		text.setLayoutParams(layoutParams);
	    }
	    if (UserSession.email != null) {
		mailField.setText(UserSession.email);
	    }

	    forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this));
	    signUpButton.setOnClickListener(new SignUpClickListener(this));
	    loginButton.setOnClickListener(new LoginClickListener(this));
	    cancelButton.setOnClickListener(new CancelLoginClickListener(this));

	} catch (Exception e) {
	    // Errors are only logged under the tag "hata"; setup stops at the failing step.
	    Log.v("hata", "Dialog_Login onCreate  : " + e.toString());
	}

    }
}
