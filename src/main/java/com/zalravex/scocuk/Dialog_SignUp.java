/*
 * Sign-up screen that doubles as an edit-profile form when started with the isExistingUser extra
 * set to true. onCreate takes the operator name from UserSession for an existing user or from the
 * network operator for a new one, and preselects it in the operator spinner. It then switches the
 * labels and visible fields for the chosen mode. Submit, cancel, privacy and spinner handling live
 * in listener classes that receive this activity.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

public class Dialog_SignUp extends Activity {

    EditText passwordField, passwordRepeatField, phoneField;
    Spinner operatorSpinner;
    String operatorName;
    Button submitButton, cancelButton;
    ProgressBar progressBar;
    TextView statusText, captionText;
    CheckBox agreeCheckBox;
    String errorCode, errorText, result;
    ActivityHelper database;
    Activity activity;
    Boolean isExistingUser = false, isSubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_signup);
	database = new ActivityHelper(this);
	activity = this;
	// Without the extra, the screen runs as a new sign-up.
	isExistingUser = getIntent().getBooleanExtra("isExistingUser", false);
	try {
	    if (isExistingUser) {
		operatorName = UserSession.operatorName;
	    } else {
		Utils utils = new Utils();
		// The network operator name is lowercased for new users; an empty name leaves the spinner
		// on its default entry.
		operatorName = utils.getOperatorName(this).toLowerCase();
	    }
	    captionText = (TextView) findViewById(R.id.textViewSignupCaption);
	    statusText = (TextView) findViewById(R.id.dialogsignup_status);
	    progressBar = (ProgressBar) findViewById(R.id.dialogsignup_progressBar1);
	    agreeCheckBox = (CheckBox) findViewById(R.id.dialogsignup_chk);
	    passwordField = (EditText) findViewById(R.id.dialogsignup_sifre);
	    passwordRepeatField = (EditText) findViewById(R.id.dialogsignup_sifretekrar);
	    phoneField = (EditText) findViewById(R.id.dialogsignup_tel);
	    operatorSpinner = (Spinner) findViewById(R.id.operator);
	    submitButton = (Button) findViewById(R.id.dialogsignup_giris);
	    cancelButton = (Button) findViewById(R.id.dialogsignup_iptal);

	    progressBar.setVisibility(View.GONE);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
		    MobileOperators.operators);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    operatorSpinner.setAdapter(adapter);
	    operatorSpinner.setOnItemSelectedListener(new SignUpOperatorSelectedListener(this));
	    if (operatorName != null && operatorName.length() > 0) {
		// Matching ignores case: "avea" gives 0, "turkcell" gives 1 and any other name gives 2, as
		// positions into MobileOperators.operators.
		int pos = operatorName.equalsIgnoreCase("Avea") ? 0 : operatorName.equalsIgnoreCase("Turkcell") ? 1 : 2;
		operatorSpinner.setSelection(pos);
	    }
	    // Existing users edit only phone and password: the repeat field and the agreement box are
	    // hidden, and the phone number comes from UserSession.
	    if (isExistingUser) {
		captionText.setText(R.string.signup_update);
		submitButton.setText(R.string.signup_update_submit);
		passwordField.setHint(R.string.signup_update_password);
		phoneField.setText(UserSession.phone);
		passwordRepeatField.setVisibility(View.GONE);
		agreeCheckBox.setVisibility(View.GONE);
	    } else {
		TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// New users get the SIM's line number prefilled.
		phoneField.setText(tMgr.getLine1Number());
		// Only new users see the agreement box, so only they get PrivacyClickListener.
		agreeCheckBox.setOnClickListener(new PrivacyClickListener(this));
	    }

	    submitButton.setOnClickListener(new SignUpSubmitClickListener(this));
	    cancelButton.setOnClickListener(new SignUpCancelClickListener(this));

	} catch (Exception e) {
	    Log.v("hata", "Dialog_SignUp onCreate  : " + e.toString());
	}
    }
}
