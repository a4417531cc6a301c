/*
 * Handles the positive button of CheckActivationTask's activation prompt.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;
import android.content.Intent;

class ActivationPositiveListener implements DialogInterface.OnClickListener {
    final CheckActivationTask task;

    ActivationPositiveListener(CheckActivationTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        // Status "3" opens Dialog_SignUp with isExistingUser set to true, and any other value
        // starts ActivatePhoneTask. UserSession.status must be non-null or equals throws. The
        // dialog is dismissed in both cases.
        if (UserSession.status.equals("3")) {
        	Intent myIntent = new Intent(ProductAdapter.activity, Dialog_SignUp.class);
        	myIntent.putExtra("isExistingUser", true);
        	ProductAdapter.activity.startActivity(myIntent);
        } else {
	    	ActivatePhoneTask task = new ActivatePhoneTask();
	        task.execute("");
        }
        
        dialog.dismiss();
    }
}
