package com.zalravex.scocuk;

import android.content.DialogInterface;

class BaseExitListener implements android.content.DialogInterface.OnClickListener {

	final BaseActivity owner;

	BaseExitListener(BaseActivity base1)
	{
		owner = base1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		if(!owner.canContinue())
			System.exit(owner.getTaskId());
	}
}
