/*
 * Acts only on message code 0: loads the stored unsent events and, if there are any, starts one
 * bulk send; any other code is ignored.
 */
package com.obsalio.mobile;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FlushHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ArrayList list = EventTracker.getUnsentEvents();
            if (!list.isEmpty()) {
                EventTracker.sendBulkEvents(list);
            }
        }
    }
}
