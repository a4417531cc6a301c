package com.zalravex.scocuk;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class AdvertisementTouchListener implements android.view.View.OnTouchListener {

	final ActAdvertisement activity;

	AdvertisementTouchListener(ActAdvertisement actadvertisement)
	{
		activity = actadvertisement;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (activity.secondsWatched > 0 && motionevent.getAction() == MotionEvent.ACTION_UP)
		{
			activity.advertisement.setRetries(5);
			activity.recordWatchedSeconds();
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(activity.advertisement.getDescription()));
			activity.startActivity(intent);
		}
		return true;
	}
}
