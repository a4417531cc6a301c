/*
 * Button handler for the reminder-sent alert: finishes the password dialog activity that owns the
 * task.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class ReminderDialogOkListener implements DialogInterface.OnClickListener {
	final PasswordRemindTask task;
	
	ReminderDialogOkListener(PasswordRemindTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.task.dialog.finish();
	}
}
