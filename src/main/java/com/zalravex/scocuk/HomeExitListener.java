package com.zalravex.scocuk;

import android.content.DialogInterface;

class HomeExitListener implements android.content.DialogInterface.OnClickListener {

	final ActivityHome home;

	HomeExitListener(ActivityHome actividad3)
	{
		home = actividad3;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		com.obsalio.mobile.EventTracker.onActivityStopped(home.activity);
		home.finish();
	}
}
