/*
 * Dialog button listener with an empty click handler, so the button does nothing beyond the
 * dialog's own handling.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener {

	final ActivityHome home;

	HomeDismissListener(ActivityHome activity)
	{
		home = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
