package com.zalravex.scocuk;

import android.view.View;

class AdvertisementSkipListener implements android.view.View.OnClickListener {

	final ActAdvertisement activity;

	 AdvertisementSkipListener(ActAdvertisement actadvertisement)
	{
		activity = actadvertisement;
	}

	@Override
	public void onClick(View view) {
		// Behave like the back key
		activity.onKeyDown(4, null);
	}
}
