/*
 * Holds one product row's views in its view tag, so getView avoids repeated lookups.
 */
package com.zalravex.scocuk;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProductViewHolder {
    public LinearLayout row;
    public ImageView image;
    public TextView name;
}
