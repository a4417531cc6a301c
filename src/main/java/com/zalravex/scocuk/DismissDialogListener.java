/*
 * Handles the OK button of ActivatePhoneTask's result dialog; clicking it only closes that dialog,
 * and nothing else runs.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ActivatePhoneTask task;

    DismissDialogListener(ActivatePhoneTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
	     dialog.dismiss();
    }
}
