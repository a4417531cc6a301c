/*
 * Dialog button listener that ends the whole process at once, with the owner's task id as the exit
 * status.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class AppExitListener implements DialogInterface.OnClickListener {

	final BaseActivity owner;

	AppExitListener(BaseActivity activity)
	{
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		System.exit(owner.getTaskId());
	}
}
