/*
 * Handles the play button. It hides the play button, the spinner and the control overlay, then
 * starts the existing media player. If no player exists yet, it stores the activity's current
 * position in ActivityPlayer's static resume fields so playback can continue from there later.
 */
package com.zalravex.scocuk;

import android.util.Log;
import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final ActivityPlayer activity;

    PlayClickListener(ActivityPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playButton.setVisibility(View.GONE);
        activity.bufferingProgress.setVisibility(View.GONE);
        activity.controlLayout.setVisibility(View.GONE);
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.start();
        } else {
            Log.d("mua",
                    "btnPlay currentTime : "
                            + activity.currentPosition);
            // No player yet: remember where to resume once it is created
            ActivityPlayer.resumePosition = activity.currentPosition;
            ActivityPlayer.hasResumePosition = true;
            ActivityPlayer.isResuming = true;
        }
        // With the counter reset, the next tap on the video shows the controls again.
        activity.counter = 0;
    }
}
