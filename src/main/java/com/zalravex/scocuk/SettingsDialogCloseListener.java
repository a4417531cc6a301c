/*
 * Dialog button listener that closes the dialog it was clicked in, whichever button was pressed,
 * and changes no other state.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class SettingsDialogCloseListener implements DialogInterface.OnClickListener {

    final ActivitySettings activity;

    SettingsDialogCloseListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
