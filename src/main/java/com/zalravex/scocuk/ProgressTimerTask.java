/*
 * Timer task that, on each tick of its Timer thread, asks ActivityPlayer to post its UI update.
 */
package com.zalravex.scocuk;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final ActivityPlayer activity;

    ProgressTimerTask(ActivityPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.postUiUpdate();
    }
}
