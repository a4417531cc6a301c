/*
 * Dialog button listener that reports the home activity as stopped to the event tracker and then
 * finishes it, in that order.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class HomeExitListener implements DialogInterface.OnClickListener {

	final ActivityHome home;

	HomeExitListener(ActivityHome activity)
	{
		home = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.obsalio.mobile.EventTracker.onActivityStopped(home.activity);
		home.finish();
	}
}
