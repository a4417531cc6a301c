package com.zalravex.scocuk;

import java.util.TimerTask;

class AdvertisementTimerTask extends TimerTask {

	final ActAdvertisement activity;

	 AdvertisementTimerTask(ActAdvertisement actadvertisement)
	{
		activity = actadvertisement;
	}

	@Override
	public void run() {
		activity.tickOnUi();
	}
}
