package com.zalravex.scocuk;

import android.content.DialogInterface;

class AppExitListener implements android.content.DialogInterface.OnClickListener {

	final base owner;

	AppExitListener(base base1)
	{
		owner = base1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		System.exit(owner.getTaskId());
	}
}
