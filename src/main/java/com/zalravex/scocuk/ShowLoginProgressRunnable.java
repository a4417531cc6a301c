/*
 * Posted by the login task's background work to show the login progress bar on the UI thread.
 */
package com.zalravex.scocuk;

import android.view.View;

class ShowLoginProgressRunnable implements Runnable {
	
	final LoginTask task;
	
	ShowLoginProgressRunnable(LoginTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		this.task.login.progressBar.setVisibility(View.VISIBLE);
	}
}
