/*
 * Posted to the UI thread by SubCategoriesLoadTask, so the progress dialog is created there and
 * stored in the task's progressDialog field for later dismissal.
 */
package com.zalravex.scocuk;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final SubCategoriesLoadTask task;

    ShowProgressRunnable(SubCategoriesLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run() 
    {
        task.progressDialog = ProgressDialog.show(task.activity, "", task.activity.getString(R.string.pleaseWait), true);
        task.progressDialog.show();
    }
}
