/*
 * Row click handler that passes the bound product's name to ProductAdapter.selectProduct, which
 * parses it as the numeric product id.
 */
package com.zalravex.scocuk;

import android.view.View;

class ProductClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
    private final ItemBase product;

    ProductClickListener(ProductAdapter adapter, ItemBase product)
    {
    	this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) 
    {
    	ProductAdapter.selectProduct(product.name);
    }
}
