/*
 * Touch listener for the advertisement that treats a finger lift as a click-through, but only once
 * at least one second has been watched.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class AdvertisementTouchListener implements View.OnTouchListener {

	final ActAdvertisement activity;

	AdvertisementTouchListener(ActAdvertisement activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Before secondsWatched passes 0, touches have no effect; checking ACTION_UP makes one tap
		// fire once rather than on down and move too.
		if (activity.secondsWatched > 0 && event.getAction() == MotionEvent.ACTION_UP)
		{
			activity.advertisement.setStatus(5);
			activity.recordWatchedSeconds();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(activity.advertisement.getClickUrl()));
			activity.startActivity(intent);
		}
		// Returning true consumes every event, so views beneath never receive these touches.
		return true;
	}
}
