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
        CurrentUser.token = "";
        CurrentUser.userId = 0;
        CurrentUser.email = "";
        CurrentUser.username = "";
        CurrentUser.password = "";
        activity.sessionHelper.saveUserId(0L);
        new DeactivateDeviceTask(activity).execute(String
                .valueOf(AppGlobals.getDeviceInfo().deviceId));
        activity.updateUserView.setVisibility(View.GONE);
        activity.forgetMeView.setVisibility(View.GONE);
    }
}
