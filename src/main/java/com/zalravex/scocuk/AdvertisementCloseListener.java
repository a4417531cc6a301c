/*
 * Click listener that hands every click straight to the advertisement activity's adjustLayout,
 * whichever view was clicked.
 */
package com.zalravex.scocuk;

import android.view.View;

class AdvertisementCloseListener implements View.OnClickListener {

	final ActAdvertisement activity;

	AdvertisementCloseListener(ActAdvertisement activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.adjustLayout();
	}
}
