/*
 * Click listener that turns a skip tap into a back-key call on the advertisement activity, passing
 * null as the event, so that handler must not read the event on this path.
 */
package com.zalravex.scocuk;

import android.view.KeyEvent;
import android.view.View;

class AdvertisementSkipListener implements View.OnClickListener {

	final ActAdvertisement activity;

	 AdvertisementSkipListener(ActAdvertisement activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Behave like the back key
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
