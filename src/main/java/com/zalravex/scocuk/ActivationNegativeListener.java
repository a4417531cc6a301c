/*
 * Handles the negative button of CheckActivationTask's activation prompt; clicking it only closes
 * the dialog, so nothing further runs.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class ActivationNegativeListener implements DialogInterface.OnClickListener {
    final CheckActivationTask task;

    ActivationNegativeListener(CheckActivationTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        dialog.dismiss();
    }
}
