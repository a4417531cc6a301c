/*
 * Handles the Cancel choice on the update dialog by dismissing it and ending the process, with the
 * activity's task id as the exit status.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class VersionExitListener implements DialogInterface.OnClickListener
{
	VersionExitListener(VersionCheckTask task)
	{
		versionTask=task;
	}
	
	final VersionCheckTask versionTask;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		System.exit(versionTask.activity.getTaskId());
	}
}
