/*
 * Only hops to the UI thread: the first argument is wrapped in a PushRunnable and posted to the
 * activity, and the background step returns null.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;

class PushTask extends AsyncTask<String, Void, Void> {
	final PushActivity activity;

	PushTask(PushActivity pushActivity) {
		activity = pushActivity;
	}

	@Override
	protected Void doInBackground(String... values) {
		return dispatchPush(values);
	}

	private Void dispatchPush(String... values) {
		String instruction = values[0];

		activity.runOnUiThread(new PushRunnable(this, instruction));

		return null;
	}
}
