/*
 * Shows one rich-push instruction in the activity's pushView; run must execute on the UI thread,
 * and the library's checked exception is only logged.
 */
package com.zalravex.scocuk;

import android.util.Log;

class PushRunnable implements Runnable {
	private final String instruction;
	final PushTask task;

	PushRunnable(PushTask pushTask, String instruction) {
		task = pushTask;
		this.instruction = instruction;
	}

	@Override
	public void run() {
		try {
			com.obsalio.mobile.RichPush.show(task.activity.pushView, this.instruction);
		} catch(com.obsalio.mobile.ObsalioException exception) {
			Log.d("mua", "Err:"+exception.getMessage());
		}
	}
}
