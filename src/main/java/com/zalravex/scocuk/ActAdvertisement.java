/*
 * Plays the first entry of AppState.advertisements full-screen in a VideoView and reports back
 * through setResult how many whole seconds were watched. onCreate builds the views and calls
 * initVideo, which loads the content URL and registers this activity as the prepared, completion
 * and error listener; onPrepared then starts playback and a repeating Timer task. secondsWatched
 * is the shared progress: recordWatchedSeconds raises it, initVideo seeks to it after a restart,
 * and the back-key and completion paths put it in the result Intent. The item's status is also set
 * on exit, and a status of 5 makes the activity close at once.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zalravex.scocuk.custom.model.ItemInfo;

import java.util.Timer;

public class ActAdvertisement extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private Runnable progressTask = new AdProgressRunnable(this);
    RelativeLayout rootLayout;
    VideoView videoView;
    Button skipButton;
    ProgressBar progressBar;
    ItemInfo advertisement;
    Timer timer;

    /**
     * Whole seconds reached so far; it only grows and serves as the resume point when the video is
     * loaded again.
     */
    int secondsWatched = 0;
    /**
     * True on SDK level 10 or lower, where the screen is locked to landscape and the video
     * background is transparent.
     */
    Boolean shortAd = false;
    long watchStart = 0;

    final void adjustLayout() {
        Boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the session's height is used as width and vice versa, so with screenWidth
        // 480 and screenHeight 800 the view is 800 wide in landscape and 480 in portrait.
        int width = landscape ? AppState.getSession().screenHeight : AppState.getSession().screenWidth;
        int height = landscape ? AppState.getSession().screenWidth : AppState.getSession().screenHeight;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (landscape) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        lp.topMargin = landscape ? 0 : getResources().getDimensionPixelSize(R.dimen.advertisement_videoview_margin_top);
        // Set the size of the enclosing LinearLayout based on the current device orientation
        ((LinearLayout) videoView.getParent()).setLayoutParams(lp);
        // Set the size of the videoview
        videoView.setLayoutParams(new LinearLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayout();
        // Background matches onCreate: half transparent in portrait, Siyah in landscape.
        rootLayout.setBackgroundColor(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? getResources().getColor(R.color.half_transparent) : getResources().getColor(R.color.Siyah));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.advertisement);
        shortAd = AppState.getSession().sdkVersion <= 10;
        if (shortAd) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // AppState.advertisements must be non-empty here, or get(0) throws.
        advertisement = (ItemInfo) AppState.advertisements.get(0);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayoutAdvertisement);
        rootLayout.setOnClickListener(new AdvertisementCloseListener(this));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.Siyah));
        }
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setBackgroundColor(getResources().getColor(shortAd ? android.R.color.transparent : R.color.half_transparent));
        progressBar = (ProgressBar) findViewById(R.id.videoProgress);
        progressBar.bringToFront();
        skipButton = (Button) findViewById(R.id.skipAdvertisement);
        // The skip button starts hidden and disabled.
        skipButton.setVisibility(View.INVISIBLE);
        skipButton.setEnabled(false);
        skipButton.setOnClickListener(new AdvertisementSkipListener(this));
        initVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from running after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.v("mua", "onError Called");
        if(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v("mua", "Media Error, Server Died " + extra);
        } else if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v("mua", "Media Error, Error Unknown " + extra);
        }
        // Returning false tells MediaPlayer the error was not handled, so onCompletion is called
        // next and may finish the activity.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("secondsWatched", String.valueOf(secondsWatched));
            // A status of 5 is never overwritten. Leaving before getSkipTime() seconds sets 3 and
            // returns RESULT_FIRST_USER; otherwise 1 is set and RESULT_CANCELED is returned. Both
            // carry secondsWatched as a string extra.
            if(secondsWatched < advertisement.getSkipTime() && advertisement.getStatus() != 5) {
                advertisement.setStatus(3);
                setResult(RESULT_FIRST_USER, intent);
            } else {
                if(advertisement.getStatus() != 5) {
                    advertisement.setStatus(1);
                }
                setResult(RESULT_CANCELED, intent);
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved before pausing so that a later onRestart, through initVideo, seeks
        // back to it.
        recordWatchedSeconds();
        videoView.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("mua", "onPrepared called");
        adjustLayout();
        mp.start();
        // Replaces any timer from an earlier prepare, such as after onRestart reloads the video,
        // so only one task ticks: first at once, then every 500 ms.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new AdvertisementTimerTask(this), 0, 500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initVideo();
    }

    private void initVideo() {
        // Status 5 skips playback: the simulated back press leaves status 5, sets RESULT_CANCELED
        // and finishes; the back branch never reads the event, so null is passed.
        if(advertisement.getStatus() == 5) {
            onKeyDown(KeyEvent.KEYCODE_BACK, null);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setKeepScreenOn(true);
        videoView.setVideoURI(Uri.parse(advertisement.getContentUrl()));
        // seekTo takes milliseconds, so 12 seconds watched resumes at 12000.
        if (secondsWatched > 0) {
            videoView.seekTo(secondsWatched * 1000);
        }
        // Touch handling on the video is attached only when the item has a click URL.
        if(advertisement.getClickUrl() != null) {
            videoView.setOnTouchListener(new AdvertisementTouchListener(this));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("mua", "mp onCompletion called " + secondsWatched + " : " + mp.getCurrentPosition() + " : " + mp.getDuration());
        // The activity finishes only when watched seconds plus 5 seconds of slack pass the
        // duration: for a 30000 ms video, 26 seconds gives 31000 and finishes, while 20 seconds
        // gives 25000 and the activity stays open.
        if(mp == null || secondsWatched * 1000 + 5000 > mp.getDuration()) {
            // Only a status of 0 moves to 2; other values are kept.
            if(advertisement.getStatus() == 0) {
                advertisement.setStatus(2);
            }
            Intent intent = new Intent();
            intent.putExtra("secondsWatched", String.valueOf(secondsWatched));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    final void recordWatchedSeconds() {
        if(videoView != null) {
            if(videoView.isPlaying()) {
                // Integer division floors, so 12900 ms counts as 12; the value is updated only
                // while playing and never decreases.
                int seconds = videoView.getCurrentPosition() / 1000;
                if(seconds > secondsWatched) {
                    secondsWatched = videoView.getCurrentPosition() / 1000;
                    Log.d("mua", "secondsWatched : " + secondsWatched);
                }
            }
        }
    }

    final void tickOnUi() {
        // Posts progressTask to the main thread so this can be called from a background thread
        // that must not touch views.
        runOnUiThread(progressTask);
    }
}
