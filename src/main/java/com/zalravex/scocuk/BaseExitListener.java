/*
 * Dialog button listener that ends the process, with the task id as exit status, only when the
 * owner reports it cannot continue; otherwise the click has no effect.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class BaseExitListener implements DialogInterface.OnClickListener {

	final BaseActivity owner;

	BaseExitListener(BaseActivity activity)
	{
		owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if(!owner.canContinue())
			System.exit(owner.getTaskId());
	}
}
