/*
 * Passes every received broadcast to ObsalioIntentService.handlePush, then sets the result to OK
 * with no data or extras, for ordered broadcasts.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ObsalioBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioIntentService.handlePush(context, intent);
        setResult(Activity.RESULT_OK, null, null);
    }
}
