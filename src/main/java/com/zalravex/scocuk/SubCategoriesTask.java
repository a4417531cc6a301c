/*
 * Background task that loads the sub-categories of one category from the server and then opens the
 * sub-categories screen with them. The load runs off the UI thread and first posts
 * ShowProgressRunnable3 to show a wait dialog; the result step dismisses that dialog, publishes
 * the list to AppState.subCategories and starts ActivitySubCategories with the category name as an
 * extra.
 */
package com.zalravex.scocuk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class SubCategoriesTask extends AsyncTask {

	ProgressDialog progressDialog;
	ArrayList subCategories;
	String categoryName;

	final ActivityHome home;

	SubCategoriesTask(ActivityHome activity)
	{
		home = activity;
	}

	/**
	 * params[0] is the category id sent as CategoryId and params[1] is the name passed on to the
	 * next screen; returns 1 when the whole list was parsed, else 0.
	 */
	protected Integer loadSubCategories(String... params){
		try {
			home.activity.runOnUiThread(new ShowProgressRunnable3(this));
			subCategories = new ArrayList();
			categoryName = params[1];
			
    		Uri.Builder builder = new Uri.Builder();
            builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);
            
	    	builder.appendQueryParameter("id", "GetSubCategories");            
	    	builder.appendQueryParameter("CategoryId", params[0]);
            
	    	URL url = new URL(builder.toString());                               
            
    		InputStream is = url.openStream();
    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	   		DocumentBuilder db = dbf.newDocumentBuilder();
    		Document doc = db.parse(new InputSource(is));
    		doc.getDocumentElement().normalize();

    		// Every child node of the first categories element is treated as one category; if
    		// there is no categories element, item(0) is null and the load fails with 0.
    		NodeList items = doc.getElementsByTagName("categories");
    		items = items.item(0).getChildNodes();
    		for(int i=0;i<items.getLength();i++){
    			
    			CategoryInfo categoryInfo = new CategoryInfo();
    		
    			Element item = (Element)items.item(i);

    			Element eId = (Element)item.getElementsByTagName("id").item(0);
    			// Each value is read only when its element has child nodes, so an empty element
    			// leaves the default, while a missing element throws and ends the load.
    			if(eId.getChildNodes().getLength()>0){
    				NodeList nId = eId.getChildNodes(); 
    				categoryInfo.id = Integer.parseInt(nId.item(0).getNodeValue().toString());
    			}
    			
    			Element eCatId = (Element)item.getElementsByTagName("catId").item(0);
    			if(eCatId.getChildNodes().getLength()>0){ 
	    			NodeList nCatId = eCatId.getChildNodes(); 
	    			categoryInfo.catId = Integer.parseInt(nCatId.item(0).getNodeValue().toString());
    			}
    			
    			Element eCatName = (Element)item.getElementsByTagName("catName").item(0);
    			if(eCatName.getChildNodes().getLength()>0){ 
	    			NodeList nCatName = eCatName.getChildNodes();
	    			categoryInfo.name = nCatName.item(0).getNodeValue().toString();
    			}
    			
    			Element eFileName = (Element)item.getElementsByTagName("fileName").item(0);
    			if(eFileName.getChildNodes().getLength()>0){ 
	    			NodeList nFileName = eFileName.getChildNodes();
	    			categoryInfo.fileName = nFileName.item(0).getNodeValue().toString();
    			}
    			
    			subCategories.add(categoryInfo);
    		}
    	}
    	
        catch(Exception ex){
        	Log.d("mua", "asynGetSubCategories doInBackground error : " + ex.getMessage());
        	return 0;
        }

        return 1;
	}
	
	/**
	 * Runs whatever the result, so after a failure the next screen still opens, with the
	 * categories read before the failure or an empty list.
	 */
	protected void handleResult(Integer result){
		progressDialog.dismiss();
		AppState.subCategories = subCategories;
		Intent intent = new Intent(home.activity, ActivitySubCategories.class);
		intent.putExtra("CategoryName", categoryName);
		home.activity.startActivity(intent);
		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs the array handed to execute to be a String[] itself; an Object[] holding
		// strings throws ClassCastException.
		return loadSubCategories((String[])params);
	}

	@Override
    protected void onPostExecute(Object result) {
    	handleResult((Integer)result);
    }
}
