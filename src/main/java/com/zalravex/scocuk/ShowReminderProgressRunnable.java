/*
 * Posted by the reminder task's background work so the password dialog's progress bar is shown on
 * the UI thread.
 */
package com.zalravex.scocuk;

import android.view.View;

class ShowReminderProgressRunnable implements Runnable {
	
	final PasswordRemindTask task;
	
	ShowReminderProgressRunnable(PasswordRemindTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		this.task.dialog.progressBar.setVisibility(View.VISIBLE);
	}
}
