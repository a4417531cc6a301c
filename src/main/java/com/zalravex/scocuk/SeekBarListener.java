/*
 * Seeks playback when the user drags the seek bar; changes made by code are ignored. Each user
 * change shows the buffering spinner, writes the new position as HH:mm:ss, seeks the media player
 * there and starts it if paused. When the drag ends, the tap counter is set to 1, so the next tap
 * on the video hides the controls.
 */
package com.zalravex.scocuk;

import android.view.View;
import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityPlayer activity;

    SeekBarListener(ActivityPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (activity.mediaPlayer != null && fromUser) {
            activity.bufferingProgress.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.GONE);
            activity.pauseButton.setVisibility(View.GONE);
            // Progress is a position in milliseconds, formatted as a time of day in GMT so no zone
            // offset is added: 90500 gives 00:01:30. Positions of 24 hours or more wrap around to
            // 00.
            final TimeZone utc = TimeZone.getTimeZone("GMT");
            final SimpleDateFormat sdf = new SimpleDateFormat(
                    "HH:mm:ss");
            sdf.setTimeZone(utc);
            String currentTimeString = sdf.format(new Date(progress));
            activity.currentTimeText.setText(currentTimeString);
            activity.mediaPlayer.seekTo(progress);

            // A seek while paused also resumes playback and hides the overlay, as the play button
            // would.
            if (!activity.mediaPlayer.isPlaying()) {
                activity.playButton.setVisibility(View.GONE);
                activity.bufferingProgress.setVisibility(View.GONE);
                activity.controlLayout.setVisibility(View.GONE);
                activity.mediaPlayer.start();
            }
            activity.counter = 0;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.counter = 1;
    }
}
