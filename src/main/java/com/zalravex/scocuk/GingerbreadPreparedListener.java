/*
 * Once the media is prepared, hides the Gingerbread player's loading progress bar and starts its
 * video view, so the spinner stays up until playback can begin.
 */
package com.zalravex.scocuk;

import android.media.MediaPlayer;
import android.view.View;

class GingerbreadPreparedListener implements MediaPlayer.OnPreparedListener {

    final ActivityPlayerGingerbread activity;

    GingerbreadPreparedListener(ActivityPlayerGingerbread activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.videoView.start();
        } catch (Exception e) {

        }
    }
}
