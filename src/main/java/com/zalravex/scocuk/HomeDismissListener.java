package com.zalravex.scocuk;

import android.content.DialogInterface;

class HomeDismissListener implements android.content.DialogInterface.OnClickListener {

	final ActivityHome home;

	HomeDismissListener(ActivityHome actividad3)
	{
		home = actividad3;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
