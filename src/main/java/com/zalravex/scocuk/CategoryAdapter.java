/*
 * Shows CategoryInfo entries as image rows: the constructor sorts the list by summary, and getView
 * loads each entry's image through ImageLoader and gives the row a click listener that opens that
 * category's products.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryAdapter extends ArrayAdapter<CategoryInfo> {
	private ArrayList<CategoryInfo> items;
	/**
	 * Static, so every adapter shares one inflater, and each new adapter replaces it with one
	 * taken from its own activity.
	 */
	private static LayoutInflater inflater = null;
	Activity activity;
	ProgressDialog progressDialog;

	public CategoryAdapter(Activity activity, int textViewResourceId, ArrayList<CategoryInfo> list) {
		super(activity, textViewResourceId, list);
		// Sorts the caller's list in place before it is stored in items, so positions in getView
		// follow summary order.
		Collections.sort(list, new CategoryComparator(this));
		this.activity = activity;
		items = list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		try {
			ViewHolder holder;
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_item_category, null);
				holder = new ViewHolder();
				holder.row = (LinearLayout) vi.findViewById(R.id.categoryRow);
				holder.image = (ImageView) vi.findViewById(R.id.imageViewCategoryItem);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			CategoryInfo sub = items.get(position);
			
			// Requests a fixed 223 by 223 image from the resizer; for example, fileName a.jpg
			// gives imageResizerAddress?src=a.jpg&w=223&h=223 plus the project parameter, with
			// fileName appended unencoded.
			String url = new StringBuilder(String.valueOf(AppConstants.imageResizerAddress)).append("?src=").append(sub.fileName).append("&w=223&h=223&proje=SKidsAndroid").toString();
			ImageLoader.getInstance().displayImage(url, holder.image, AppState.imageOptions);
			
			holder.row.setOnClickListener(new ItemClickListener(this, sub));
		} 
		catch (Exception e) {
			Log.d("mua","Error in getView : " + e.getMessage());
		}
		
		return vi;
	}
}
