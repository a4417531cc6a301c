/*
 * Runs on the UI thread to open an indeterminate progress dialog and store it on the host adapter,
 * where the product tasks later dismiss it.
 */
package com.zalravex.scocuk;

import android.app.ProgressDialog;

class ShowProgressRunnable2 implements Runnable {
	final CategoryProductsTask task;
	
	ShowProgressRunnable2(CategoryProductsTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.host.progressDialog = ProgressDialog.show(task.host.activity, "",
        		task.host.activity.getString(R.string.pleaseWait), true);
		task.host.progressDialog.show();
	}
}
