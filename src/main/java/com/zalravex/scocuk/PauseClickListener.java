/*
 * Pauses playback when the pause button is tapped and swaps it for the play button. The overlay
 * stays visible so the play button can be reached; a tap while not playing changes nothing.
 */
package com.zalravex.scocuk;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

    final ActivityPlayer activity;

    PauseClickListener(ActivityPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            activity.bufferingProgress.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.VISIBLE);
            activity.pauseButton.setVisibility(View.GONE);
        }
    }
}
