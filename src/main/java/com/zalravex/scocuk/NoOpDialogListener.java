/*
 * Dialog button handler with an empty body, so pressing its button only lets the AlertDialog close
 * on its own.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ActivitySubCategories activity;

    NoOpDialogListener(ActivitySubCategories activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
    }
}
