/*
 * Per-tick refresh of the advertisement screen: reads the video position, updates the skip button
 * countdown, and uses how far playback moved since the previous tick to decide whether to show the
 * buffering progress bar.
 */
package com.zalravex.scocuk;

import android.view.View;

class AdProgressRunnable implements Runnable {
	
	final ActAdvertisement activity;
	
	AdProgressRunnable(ActAdvertisement activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int currentPosition;
		try {
			// If the video view cannot report a position, the tick returns and leaves every view
			// unchanged.
			currentPosition = this.activity.videoView.getCurrentPosition();
		} catch (Exception e) {
			return;
		}
		
		// show the skip button once watching has started, enable it after the skip delay
		this.activity.recordWatchedSeconds();
    	if(this.activity.secondsWatched > 0) {
    		this.activity.skipButton.setVisibility(View.VISIBLE);
    	}
    	if(this.activity.secondsWatched >= this.activity.advertisement.getSkipTime()) {
    		this.activity.skipButton.setTextColor(android.graphics.Color.WHITE);
    	}
    	// With a skip time of 5 and 2 seconds watched, the label gets a " (3 sn.)" suffix and
    	// stays disabled; from 5 seconds on the suffix is dropped.
    	this.activity.skipButton.setText(this.activity.getString(R.string.skip_advertisement) +
    			(this.activity.secondsWatched < this.activity.advertisement.getSkipTime() ? " (" + (this.activity.advertisement.getSkipTime() - this.activity.secondsWatched) + " sn.)" : ""));
    	this.activity.skipButton.setEnabled(this.activity.secondsWatched >= this.activity.advertisement.getSkipTime());
    	this.activity.skipButton.bringToFront();
    	
    	// hide the progress bar while the position moved 350-650 ms since the last check
    	if((currentPosition - this.activity.watchStart) <= 350L || (currentPosition - this.activity.watchStart) >= 650L) {
        	// Playback stalled or jumped, so the bar is shown only while the video reports that it
        	// is playing.
        	this.activity.progressBar.setVisibility(this.activity.videoView.isPlaying() ? View.VISIBLE : View.INVISIBLE);
        	if(!this.activity.shortAd) {
        		this.activity.videoView.setBackgroundColor(this.activity.getResources().getColor(R.color.half_transparent));
        	}
    	} else {
        	this.activity.progressBar.setVisibility(View.INVISIBLE);
        	if(!this.activity.shortAd) {
        		this.activity.videoView.setBackgroundColor(this.activity.getResources().getColor(android.R.color.transparent));
        	}
    	}
    	// Stored so the next tick measures movement from here; 1000 then 1500 gives 500, inside
    	// the window.
    	this.activity.watchStart = currentPosition;
	}
}
