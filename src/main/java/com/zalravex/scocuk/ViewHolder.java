/*
 * Holds one category row's layout and image view, kept as the row's tag.
 */
package com.zalravex.scocuk;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewHolder {
	public LinearLayout row;
	public ImageView image;
}
