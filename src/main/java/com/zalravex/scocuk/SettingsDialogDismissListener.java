/*
 * Dialog button listener that dismisses the clicked dialog for any button and leaves the settings
 * activity untouched.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class SettingsDialogDismissListener implements DialogInterface.OnClickListener {

    final ActivitySettings activity;

    SettingsDialogDismissListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
