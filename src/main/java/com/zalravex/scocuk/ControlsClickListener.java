/*
 * Toggles the player's overlay controls by counting taps in the activity's shared counter field.
 * An odd tap shows the control layout, and also the pause button when the video is playing and no
 * buffering spinner is visible. The following tap hides them and resets the counter. Other
 * listeners reset or set this counter, and so decide what the next tap does.
 */
package com.zalravex.scocuk;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {

    final ActivityPlayer activity;

    ControlsClickListener(ActivityPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.counter++;
            // A second tap hides the controls again, the first one shows them
            if (activity.counter == 2) {
                if (activity.mediaPlayer != null) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.bufferingProgress.setVisibility(View.GONE);
                        activity.pauseButton.setVisibility(View.GONE);
                        activity.controlLayout.setVisibility(View.GONE);
                    }
                }
                // The reset happens even when playback is paused and nothing was hidden, so the
                // next tap shows the controls again.
                activity.counter = 0;
            } else {
                if (activity.mediaPlayer != null
                        && activity.mediaPlayer.isPlaying()
                        && activity.bufferingProgress.getVisibility() == View.GONE) {
                    activity.pauseButton.setVisibility(View.VISIBLE);
                }
                activity.controlLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }
}
