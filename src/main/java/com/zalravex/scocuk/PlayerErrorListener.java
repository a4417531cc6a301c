/*
 * Treats every media player error as unhandled by returning false, which makes MediaPlayer go on
 * to call its completion listener.
 */
package com.zalravex.scocuk;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final ActivityPlayer activity;

    PlayerErrorListener(ActivityPlayer activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
