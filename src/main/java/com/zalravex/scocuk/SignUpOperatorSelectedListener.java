/*
 * Keeps the sign-up dialog's operatorName in step with the operator spinner.
 */
package com.zalravex.scocuk;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SignUpOperatorSelectedListener implements AdapterView.OnItemSelectedListener {

	final Dialog_SignUp dialog;
	
	SignUpOperatorSelectedListener(Dialog_SignUp dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes MobileOperators.operators directly, so the spinner entries must be in the
		// same order as the array.
		this.dialog.operatorName = MobileOperators.operators[pos];
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("mua", parent.toString());
	}
}
