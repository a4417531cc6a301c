/*
 * On a click, runs CategoryProductsTask for the adapter with the item's id as a string and its
 * name.
 */
package com.zalravex.scocuk;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final CategoryAdapter adapter;
	private final CategoryInfo item;

	ItemClickListener(CategoryAdapter adapter, CategoryInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		(new CategoryProductsTask(adapter)).execute(String.valueOf(item.id), item.name);
	}
}
