package com.zalravex.scocuk;

import android.content.DialogInterface;

class AppExitListener implements android.content.DialogInterface.OnClickListener {

	final BaseActivity owner;

	AppExitListener(BaseActivity base1)
	{
		owner = base1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		System.exit(owner.getTaskId());
	}
}
