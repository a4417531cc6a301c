/*
 * Runs when the reset dialog is confirmed. It clears the static UserSession fields, deletes user 0
 * through the settings activity's session helper, starts DeactivateDeviceTask with this device's
 * id and hides the update-user and forget-me views.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;
import android.view.View;

class ResetDeviceListener implements DialogInterface.OnClickListener {

    final ActivitySettings activity;

    ResetDeviceListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserSession.loggedIn = "";
        UserSession.userId = 0;
        UserSession.email = "";
        UserSession.userName = "";
        UserSession.password = "";
        activity.sessionHelper.deleteUser(0L);
        // Deactivation runs asynchronously, so the views below are hidden before the server
        // replies.
        new DeactivateDeviceTask(activity).execute(String
                .valueOf(AppState.getSession().deviceId));
        activity.updateUserView.setVisibility(View.GONE);
        activity.forgetMeView.setVisibility(View.GONE);
    }
}
