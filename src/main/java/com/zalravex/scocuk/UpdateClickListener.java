/*
 * Opens the activity's update link in whatever app handles ACTION_VIEW, then dismisses the dialog
 * and ends the process.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener
{
	UpdateClickListener(VersionCheckTask task)
	{
		versionTask=task;
	}
	
	final VersionCheckTask versionTask;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(versionTask.activity.updateUrl));
			versionTask.activity.startActivity(intent);
			dialog.dismiss();
			// Reached only if startActivity did not throw; otherwise the error is logged, the
			// dialog stays open and the app keeps running.
			System.exit(versionTask.activity.getTaskId());
		}
		catch(Exception e)
		{
			Utils.logErrorWithMessage(versionTask.activity, e, getClass().getName());
		}
	}
}
