/*
 * Run on the UI thread for SubCategoriesTask, it creates an indeterminate wait dialog and stores
 * it in the task so that handleResult can dismiss it.
 */
package com.zalravex.scocuk;

import android.app.ProgressDialog;

class ShowProgressRunnable3
	implements Runnable
{

	final SubCategoriesTask task;

	 ShowProgressRunnable3(SubCategoriesTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.progressDialog = ProgressDialog.show(task.home.activity, "", task.home.getString(R.string.pleaseWait), true);
		task.progressDialog.show();
	}
}
