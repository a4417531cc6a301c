/*
 * Dismisses the region dialog and ends the whole process, using the launching activity's task id
 * as the exit status.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class GeoExitListener implements DialogInterface.OnClickListener
{
	GeoExitListener(GeoCheckTask task)
	{
		geoTask=task;
	}
	
	final GeoCheckTask geoTask;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		System.exit(geoTask.activity.getTaskId());
	}
}
