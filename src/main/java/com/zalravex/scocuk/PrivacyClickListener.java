/*
 * Opens ActivityWebView with the "islem" extra set to "privacy", but only once the agreement
 * checkbox is ticked; otherwise the click does nothing.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.view.View;

class PrivacyClickListener implements View.OnClickListener {

	final Dialog_SignUp dialog;
	
	PrivacyClickListener(Dialog_SignUp dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(this.dialog.agreeCheckBox.isChecked()) {
	    	Intent i = new Intent(this.dialog, ActivityWebView.class);
	    	i.putExtra("islem", "privacy");
	    	this.dialog.startActivity(i);
		}
	}
}
