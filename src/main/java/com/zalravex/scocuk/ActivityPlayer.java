/*
 * Plays one episode's stream full screen, either with a MediaPlayer drawn on a SurfaceView or,
 * when the session's SDK version is 10 or lower, by passing the URL to ActivityPlayerGingerbread.
 * onCreate does the setup: it reads the item from AppState.currentSubItem, wires the controls,
 * starts a 500 ms ProgressTimerTask, clears any earlier player, restores a saved position and runs
 * FetchAdvertsTask. playVideo then takes one of three routes. It launches ActAdvertisement
 * (request 2) while advertisementState is 1, launches the legacy player (request 1), or prepares a
 * MediaPlayer asynchronously so that onPrepared starts it. The static resume fields and
 * AppState.resumePoint carry the position across pause, completion and re-creation, and
 * releasePlayer with resetPlaybackState clears them between runs.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalravex.scocuk.custom.model.ItemInfo;

import java.util.ArrayList;
import java.util.Timer;

public class ActivityPlayer extends BaseFragmentActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	static ProgressDialog sharedProgressDialog;
	/**
	 * Set to this in onCreate and cleared in onDestroy.
	 */
	static Activity instance;
	/**
	 * Static resume state, shared by every instance of this activity. onPause, onCompletion and
	 * onCreate's resumePoint parse write it, and resetPlaybackState zeroes it.
	 */
	static int resumePosition = 0;
	static Boolean hasResumePosition = false;
	static Boolean isResuming = false;
	RelativeLayout rootLayout;
	LinearLayout videoWrapLayout;
	LinearLayout controlLayout;
	/**
	 * At 1, playVideo shows the advert before the content. onActivityResult sets it to 0 when the
	 * advert returns, so the next playVideo plays the content.
	 */
	int advertisementState;
	MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	SeekBar seekBar;
	TextView currentTimeText;
	TextView durationText;
	ProgressBar bufferingProgress;
	Button playButton;
	Button pauseButton;
	int videoWidth;
	int videoHeight;
	int screenWidth;
	int screenHeight;
	AlertDialog errorDialog;
	
	ProgressDialog progressDialog;
	ArrayList advertisements = new ArrayList();
	ItemInfo advertisement = null;
	DetailedItem content = null;
	Boolean useLegacyPlayer = false;
	/**
	 * Compared with the duration in onCompletion to decide whether the activity finishes.
	 */
	long positionMillis = 0;
	boolean isPrepared = false;
	String videoTitle = "";
	String videoCategory = "";
	String videoSubtitle = "";
	Boolean autoPlay = false;
	int counter = 0;
	int bufferedCount = 0;
	private String videoUrl;
	/**
	 * Passed to buildStreamUrl. Any non-zero value forces the HLS playlist URL, even on the legacy
	 * path.
	 */
	int streamMode = 0;
	long durationMillis = 0;
	int currentPosition = 0;
	int lastSeekPosition = 0;
	Timer progressTimer = null;
	
	/**
	 * postUiUpdate posts this to the UI thread, so a caller on another thread can have it run
	 * where views may be touched.
	 */
	private Runnable uiUpdater = new PlayerTickRunnable(this);

    private String buildStreamUrl(String subtitle, int mode) {
        AppState.pendingText = subtitle;
        String streamUrl;
        if (mode == 0) {
            if (!useLegacyPlayer) {
                streamUrl = subtitle.replace("rtsp", "http") + "/playlist.m3u8";
            } else {
                streamUrl = subtitle;
            }
        } else {
            streamUrl = subtitle.replace("rtsp", "http") + "/playlist.m3u8";
        }
        return streamUrl;
    }
	
    final void postUiUpdate() {
        runOnUiThread(uiUpdater);
    }
	
    /**
     * Builds the URL from the first episode's subtitle field. Any exception, including an empty
     * episode list or a failing setDataSource, is only logged, and playback does not start.
     */
    final void playVideo(){
        try{
            videoUrl = buildStreamUrl(((ListItemInfo) content.episodes.get(0)).subtitle, streamMode);

            // Request code 2 brings the result to onActivityResult, which resets
            // advertisementState and calls this method again.
            if(advertisementState == 1){
                Intent advertIntent = new Intent(ActivityPlayer.this, ActAdvertisement.class);
                startActivityForResult(advertIntent, 2);
            }
            else{
            	if (useLegacyPlayer) {
                	
                	Intent gingerBreadPlayer = new Intent(ActivityPlayer.this, ActivityPlayerGingerbread.class);
                	gingerBreadPlayer.putExtra("videoPath", videoUrl);
                	// Request code 1. The legacy player answers RESULT_OK with playerClosed when
                	// back is pressed.
                	startActivityForResult(gingerBreadPlayer, 1);
                }
                else{
                	
		            // A new player is created on every call. onCompletion and onCreate call
		            // releasePlayer before they reach this.
		            mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(videoUrl);
		            mediaPlayer.setOnBufferingUpdateListener(this);
		            mediaPlayer.setScreenOnWhilePlaying(true);
		            mediaPlayer.setOnCompletionListener(this);
		            mediaPlayer.setOnPreparedListener(this);
		            mediaPlayer.setOnVideoSizeChangedListener(this);
		            mediaPlayer.setScreenOnWhilePlaying(true);
		            // onPrepared sets the display again just before start.
		            mediaPlayer.setDisplay(surfaceHolder);
		            mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		            // Returns at once. onPrepared starts playback, and failures go to
		            // PlayerErrorListener.
		            mediaPlayer.prepareAsync();
                }
            }
        }catch(Exception ex){
            Log.d("mua", "playVideo error: " + ex.getMessage(), ex);
        }
    }
	
	/**
	 * Fits the surface to the screen width while keeping the video's aspect ratio. A 640x360 video
	 * on a 1080-pixel-wide screen gives 1080 x 607, because 360/640*1080 = 607.5 is truncated.
	 * While either dimension is 0 the surface keeps its size.
	 */
	private void updateVideoLayout() {
		int w = videoWidth;
		int h = videoHeight;
		
        if(w > 0 && h > 0){
        	
            ViewGroup.LayoutParams layout = surfaceView.getLayoutParams();
            layout.width = screenWidth;
            // h * 1.0f makes the division floating point; in int arithmetic 360/640 would be 0.
            layout.height = (int) (h * 1.0f / w * screenWidth);
            surfaceView.setLayoutParams(layout);
            
            String s = w + " : " + h + "\n" + layout.width + " : " + layout.height;   
            Log.d("mua", s);
        }
        // Fill-parent both ways with weight 0, applied whether or not the video size is known.
        LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,0.0f);
        videoWrapLayout.setLayoutParams(videoLayoutParams);
    }
	
	/**
	 * Nulling the field lets the null checks in onCompletion and onPause skip a released player. A
	 * second call does nothing.
	 */
	final void releasePlayer(){
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // Request 1 comes from ActivityPlayerGingerbread when the user leaves it.
            case 1:{
                if(resultCode == Activity.RESULT_OK){
                    "true".equals(data.getStringExtra("playerClosed"));
                }
                break;
            }
            // The advert returned: RESULT_OK or RESULT_CANCELED resets advertisementState and
            // starts the content, then LogAdvertTask gets the secondsWatched extra. data is read
            // before any check, so a null result intent throws here, and advertisement must
            // already be set when the status is read.
            case 2:{
                String percentage = data.getStringExtra("secondsWatched");
                if(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED){
                    advertisementState = 0;
                    playVideo();
                }
                
                String status = String.valueOf(advertisement.getStatus());
                if(!status.equals("1") && !status.equals("2") && !status.equals("3") && !status.equals("4") && !status.equals("5")){
                    String vastError = advertisement.getStatus() + " : UNKNOWN";
                }
                
                new LogAdvertTask(this).execute(percentage);
                break;
            }
            default:
                break;
        }
    }

	/**
	 * Shows the spinner while buffering is below 100 percent and hides it at 100.
	 */
	@Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
	    if (percent < 100) {
            bufferingProgress.setVisibility(View.VISIBLE);
        }
	    else{
	        Log.d("mua", "MediaPlayer onBufferingUpdate called");
            bufferingProgress.setVisibility(View.GONE);
	    }
    }

	/**
	 * Reads duration and position from the player that just ended. Any non-zero position releases
	 * the player and resets state. Only a position more than 2 seconds before the end, such as
	 * 60000 of 120000 ms, sets the resume fields and calls playVideo again.
	 */
	@Override
    public void onCompletion(MediaPlayer mp) {
	    if (mediaPlayer != null) {
	        durationMillis = mediaPlayer.getDuration();
	        currentPosition = mediaPlayer.getCurrentPosition();
	        Log.d("mua", "onCompletion called. " + currentPosition + " / " + positionMillis + " / " + durationMillis);
	        // With a 120000 ms duration, the activity finishes once positionMillis passes 119000.
	        if (positionMillis + 1000 > durationMillis) {
	            finish();
	        }
	        
	        // finish() does not return from this method, so this check still runs after it.
	        if (currentPosition != 0) {
                releasePlayer();
                // resetPlaybackState zeroes resumePosition, which is why the resume fields are set
                // again below it.
                resetPlaybackState();
                autoPlay = false;
                // Stopped before the end: restart from the reached position
                if (currentPosition > 0 && currentPosition + 2000 < durationMillis) {
                    Log.d("mua", "onCompletion currentTime : " + currentPosition);
                    resumePosition = currentPosition;
                    hasResumePosition = true;
                    isResuming = true;
                    playVideo();
                }
            }
	    }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    // The theme goes in before super.onCreate and setContentView, so the layout is inflated
	    // with it.
	    Utils.applyTheme(this);
		super.onCreate(savedInstanceState);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		       
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
          
        setContentView(R.layout.activity_player);
        try {
	        // The whole setup sits in one try. A null currentSubItem throws at content.director,
	        // and the rest of setup is skipped with only a log line.
	        content = AppState.currentSubItem;
	        
	        useLegacyPlayer = false;
	        
	        int androidVersion = AppState.getSession().sdkVersion;
	        // SDK 10 and below use ActivityPlayerGingerbread's VideoView in place of the in-page
	        // MediaPlayer.
	        if ( androidVersion <= 10) {
	        	useLegacyPlayer = true;
	        }
	        
	        setHeaderText(content.director);
	        
	        // Kept for updateVideoLayout, which scales the surface to this width.
	        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	        
	        // Connect UI items to UI Items
	        rootLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
	        videoWrapLayout = (LinearLayout)findViewById(R.id.actproductdetails_lnVideoWrap);
	        surfaceView = (SurfaceView)findViewById(R.id.surface);
	        seekBar = (SeekBar)findViewById(R.id.seekBar);
	        playButton = (Button)findViewById(R.id.btnPlay);
	        pauseButton = (Button)findViewById(R.id.btnPause);
	        bufferingProgress = (ProgressBar)findViewById(R.id.videoProgress);
	        currentTimeText = (TextView)findViewById(R.id.txtCurrentTime);
	        durationText = (TextView)findViewById(R.id.txtDuration);
	        controlLayout = (LinearLayout)findViewById(R.id.lnControl);
	        instance = this;
	        
	        // Set status variables to hidden
	        pauseButton.setVisibility(View.GONE);
	        if (!autoPlay) {
	            playButton.setVisibility(View.GONE);
	        }
	        
	        // Set event listeners
	        playButton.setOnClickListener(new PlayClickListener(this));
	        pauseButton.setOnClickListener(new PauseClickListener(this));
	        surfaceView.setOnClickListener(new ControlsClickListener(this));
	        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	        
	        // Initialize screen surface       
	        surfaceHolder = surfaceView.getHolder();
	        // surfaceCreated replaces surfaceHolder with the holder it receives.
	        surfaceHolder.addCallback(this);        
         
	        // Initialize timers
            progressTimer = new Timer();
            // Runs at once and then every 500 ms until onDestroy cancels it.
            progressTimer.schedule(new ProgressTimerTask(this), 0, 500);
            
            currentPosition = 0;
        
            // All controls start hidden and the spinner shows until playback begins. onPause
            // brings the play button and controls back.
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            bufferingProgress.setVisibility(View.VISIBLE);
	        
	        // Clears any player and the static resume fields left by an earlier instance, before
	        // resumePoint is read below.
	        releasePlayer();
	        resetPlaybackState();
	        
	        // resumePoint is written by onPause as "<id>~<ms>", e.g. "42~93500". It is read after the
	        // reset, so playback seeks there once it runs. A non-numeric remainder throws and aborts
	        // onCreate.
	        if (AppState.resumePoint != null && AppState.resumePoint.indexOf(content.name + "~") >= 0) {
	            resumePosition = Integer.valueOf(AppState.resumePoint.replaceAll(content.name + "~", ""));
	            hasResumePosition = true;
	        }
	        
	        // Started last; onCreate does not wait for its result.
	        new FetchAdvertsTask(this).execute();
            
        } catch (Exception e) {
            Log.d("mua", "OnCreate error : " + e.toString());
        }
    }

	/**
	 * Releases the player, clears the static resume fields and cancels the timer so no further
	 * ticks are scheduled.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        resetPlaybackState();
        // An empty hook in BaseFragmentActivity.
        releaseResources();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        instance = null;
    }
	
	/**
	 * Leaves currentPosition, mediaPlayer and AppState.resumePoint untouched. Callers release the
	 * player separately.
	 */
	private void resetPlaybackState() {
        videoWidth = 0;
        videoHeight = 0;
        resumePosition = 0;
        hasResumePosition = false;
        isResuming = false;
        isPrepared = false;
    }
	
	/**
	 * Every pause releases the player, so playing again needs a fresh playVideo. The position is
	 * stored in resumePoint so onCreate can read it back.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        isPrepared = false;
        if(mediaPlayer != null){
            try{
                // Any failure while reading the position is swallowed, so the pause and release
                // below still run.
                AppState.resumePoint = (mediaPlayer != null) ? content.name+"~"+String.valueOf(mediaPlayer.getCurrentPosition()) : null;
                resumePosition = mediaPlayer.getCurrentPosition();
                currentPosition = resumePosition;
                Log.d("mua", "onPause currentTime : " + currentPosition);
            }catch(Exception e){
            }
            mediaPlayer.pause();
            releasePlayer();
            pauseButton.setVisibility(View.GONE);
            // The play button and controls come back so playback can be started again.
            playButton.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Called when prepareAsync finishes. It marks the player prepared, attaches the display again
	 * and starts it. The spinner stays visible until onVideoSizeChanged or onBufferingUpdate hides
	 * it.
	 */
	@Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        try{
            bufferingProgress.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.start(); 
        }catch(Exception e){
            Log.d("mua", e.getMessage());
        }
    }

	@Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Zero sizes are ignored, so the surface keeps its last layout.
		if(width != 0 && height != 0){	
	
			videoWidth = width;
			videoHeight = height;
	
			updateVideoLayout();
			
			// The spinner is hidden here only if the player is already playing.
			if(mediaPlayer.isPlaying()){
                bufferingProgress.setVisibility(View.GONE);
            }
		}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        return;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        return;
    }
}
