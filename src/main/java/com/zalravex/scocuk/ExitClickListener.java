/*
 * Handles the button of AddDeviceTask's unregistered-device dialog: it dismisses the dialog and
 * terminates the whole process.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final AddDeviceTask task;

    ExitClickListener(AddDeviceTask task) {
	this.task = task;
    }

    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	System.exit(task.activity.getTaskId());
    }
}
