/*
 * OK handler for the activation alert: dismisses the alert, then finishes the activity held by the
 * task's sign-up dialog.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class ActivationDialogOkListener implements DialogInterface.OnClickListener {
	
	final PhoneActivationTask task;
	
	ActivationDialogOkListener(PhoneActivationTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.task.dialog.activity.finish();
	}
}
