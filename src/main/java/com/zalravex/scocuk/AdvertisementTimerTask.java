/*
 * Timer task that, on each run on the Timer's own thread, calls the advertisement activity's
 * tickOnUi.
 */
package com.zalravex.scocuk;

import java.util.TimerTask;

class AdvertisementTimerTask extends TimerTask {

	final ActAdvertisement activity;

	 AdvertisementTimerTask(ActAdvertisement activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tickOnUi();
	}
}
