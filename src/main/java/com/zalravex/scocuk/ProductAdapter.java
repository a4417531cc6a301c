/*
 * Binds ItemBase products to list rows and routes a tap on a row. getView inflates or reuses a
 * row, fills it through a ProductViewHolder, loads a resized image and attaches a
 * ProductClickListener. The static selectProduct then sends the tap to login, device registration
 * (AddDeviceTask2) or the user check (CheckUserTask). The constructor stores the host activity in
 * the static activity field. The background tasks in this package use that field for dialogs,
 * loading state and new screens, so they always act on the activity of the most recently created
 * adapter.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<ItemBase> {
	static Activity activity;

	private ArrayList products;
	/**
	 * Static and replaced each time an adapter is constructed, like activity.
	 */
	private static LayoutInflater inflater = null;
    
    private static ProductAdapter instance;
    
    public ProductAdapter(Activity hostActivity, int textViewResourceId, ArrayList products) 
    {
        super(hostActivity, textViewResourceId, products);
        
        // Save instance
        instance = this;

        activity = hostActivity;
        this.products = products;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
	public View getView(int position, View view, ViewGroup parent) 
    {
        View vi = view;
        ProductViewHolder holder = null;
        
		try 
		{
	        // Only a fresh row is inflated and given a holder. Recycled rows carry their holder in
	        // the view tag, so findViewById runs once per row view.
	        if (view == null) {
	            vi = inflater.inflate(R.layout.list_item_product, null);
	            holder = new ProductViewHolder();
	            holder.row = (LinearLayout) vi.findViewById(R.id.row);
	            holder.image = (ImageView) vi.findViewById(R.id.imageViewProductItem);
	            holder.name = (TextView) vi.findViewById(R.id.textViewProductName);
	            vi.setTag(holder);
	        } else {
	        	holder = (ProductViewHolder) vi.getTag();
	        }
	        
	        final ItemBase oProduct = (ItemBase) products.get(position);
	        // Example: summary "Site - Ep BOLUM 1" with sourceUrl "Site" becomes "Ep BÖLÜM 1". The
	        // BOLUM replace runs first, then the "sourceUrl - " prefix is removed.
	        holder.name.setText(oProduct.summary.replace(" BOLUM ", " BÖLÜM ").replace(oProduct.sourceUrl + " - ", ""));
	        FontLoader.applyFont(holder.name, null);

	        int sizeWidth;
	        if (AppState.getSession().screenWidth < AppState.getSession().screenHeight) { sizeWidth = AppState.getSession().screenWidth; } else { sizeWidth = AppState.getSession().screenHeight; }
	        // The image source is the product's author field, requested at a fixed 232 by 232.
	        // imageResizerAddress is filled by SettingsLoadTask.
	        String url = AppConstants.imageResizerAddress + "?src=" + oProduct.author + "&w=" + 232 + "&h=" + 232 + "&proje=SKidsAndroid";
	        ImageLoader.getInstance().displayImage(url, holder.image, AppState.imageOptions);
	        // A new listener is made on every bind, so a recycled row opens the product it
	        // currently shows.
	        holder.row.setOnClickListener(new ProductClickListener(this, oProduct));
        } catch (Exception ex) { Log.d("mua", "Error in AdapterProducts getView : " + ex.getMessage()); }

        return vi;
    }
    
    /**
     * name must be a numeric id string. Integer.valueOf throws NumberFormatException otherwise,
     * before any check runs.
     */
    public static void selectProduct(String name)
    {       
        // Save the given id in the session
        AppState.selectedProductId = Integer.valueOf(name);
        
		// Check for a logged-in user
		if (UserSession.userId != 0)
		{
			// Check whether the current device is registered
			Boolean deviceIdExists = false;
			// The cast requires AppState.activeDevices to hold DeviceInfo objects. Ids are
			// compared as strings, so the session deviceId is converted with String.valueOf first.
			for (DeviceInfo info : (ArrayList<DeviceInfo>) AppState.activeDevices)
				if (info.deviceId.equals(String.valueOf(AppState.getSession().deviceId))) { deviceIdExists = true; break; }
				
			if (deviceIdExists == false)
			{
				// Add current device
		        AddDeviceTask2 task = new AddDeviceTask2();
		        task.execute(name);
			}
			else
			{
				// Check user
		        CheckUserTask task = new CheckUserTask();
				task.execute(name);
			}
	    } 
		else // prompt for login
		{
	    	Intent myIntent = new Intent(ProductAdapter.activity, Dialog_Login.class);
	    	// Uses request code 0; handling the login result is left to the host activity's own
	    	// code.
	    	activity.startActivityForResult(myIntent, 0);
		}
    }
}
