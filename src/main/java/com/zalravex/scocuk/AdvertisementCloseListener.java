package com.zalravex.scocuk;

import android.view.View;

class AdvertisementCloseListener implements android.view.View.OnClickListener {

	final ActAdvertisement activity;

	AdvertisementCloseListener(ActAdvertisement actadvertisement)
	{
		activity = actadvertisement;
	}

	@Override
	public void onClick(View view) {
		activity.adjustLayout();
	}
}
