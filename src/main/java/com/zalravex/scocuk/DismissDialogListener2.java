/*
 * Button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.zalravex.scocuk;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
