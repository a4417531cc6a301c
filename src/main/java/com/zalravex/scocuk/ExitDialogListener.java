/*
 * Dialog button handler that finishes the ActivitySubCategories it was built with, closing that
 * screen whenever the button is pressed.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final ActivitySubCategories activity;

    ExitDialogListener(ActivitySubCategories activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
        activity.finish();
    }
}
