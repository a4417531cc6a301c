/*
 * Fetches the child categories of one category and shows them in the sub-categories grid.
 * doInBackground first posts ShowProgressRunnable to the UI thread. It then sends a
 * GetSubCategories request for params[0], keeps params[1] as categoryName and turns each child of
 * the first categories element into a CategoryInfo. onPostExecute dismisses the progress dialog,
 * publishes the list to AppState.subCategories and sets a new CategoryAdapter on the activity's
 * grid.
 */
package com.zalravex.scocuk;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class SubCategoriesLoadTask extends AsyncTask<String,Void,Integer> 
{
	/**
	 * Assigned on the UI thread by ShowProgressRunnable. showSubCategories dismisses it, which
	 * requires that posted runnable to have run first.
	 */
	ProgressDialog progressDialog;
	
	final ActivitySubCategories activity;
	
	SubCategoriesLoadTask(ActivitySubCategories oActivity)
    {
        this.activity = oActivity;
    }

    @Override
    protected Integer doInBackground(String... params) 
    {
    	return loadSubCategories(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) 
    {
    	showSubCategories(result);
    }
    
    String categoryName;
    /**
     * Created fresh before the request, so after a failure it holds the entries parsed up to that
     * point, possibly none.
     */
    ArrayList subCategories;
    
    protected Integer loadSubCategories(String... params)
    {
        Integer toReturn = 1;
        
        try
        {
        	//Show Progress
			activity.runOnUiThread(new ShowProgressRunnable(this));
            
            subCategories = new ArrayList();
            // Requires two params: the category id first, then the name. With fewer, this throws
            // and the task returns 0.
            categoryName = params[1];
            
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);
	        builder.appendQueryParameter("id", "GetSubCategories");
	        builder.appendQueryParameter("CategoryId", params[0]);
	        String strAddress = builder.toString();
	
	        URL url = new URL(strAddress);
	
	        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        Document document = docBuilder.parse(new InputSource(url.openStream()));
	        document.getDocumentElement().normalize();
	
	        // Only the first categories element is read. If there is none, item(0) is null and the
	        // loop condition throws.
	        NodeList nodeList = document.getElementsByTagName("categories");
		    for (int i = 0; i < nodeList.item(0).getChildNodes().getLength(); i++)
		    {
		    	CategoryInfo oCategory = new CategoryInfo();
		    	// Every child node is cast to Element, so the reply must have no text nodes
		    	// between entries; a non-element child throws and ends parsing.
		    	Element element = (Element) nodeList.item(0).getChildNodes().item(i);
		    	Element idElement = (Element)element.getElementsByTagName("id").item(0);
		    	// Each field is set only when its element has text. Every field element must
		    	// exist, and id and catId must parse as integers, or the whole parse stops.
		    	if (idElement.getChildNodes().getLength() > 0) { oCategory.id = Integer.parseInt(idElement.getChildNodes().item(0).getNodeValue().toString()); }
		    	Element catIdElement = (Element)element.getElementsByTagName("catId").item(0);
		    	if (catIdElement.getChildNodes().getLength() > 0) { oCategory.catId = Integer.parseInt(catIdElement.getChildNodes().item(0).getNodeValue().toString()); }
		    	Element catNameElement = (Element)element.getElementsByTagName("catName").item(0);
		    	if (catNameElement.getChildNodes().getLength() > 0) { oCategory.name = catNameElement.getChildNodes().item(0).getNodeValue().toString(); }
		    	Element clientValueElement = (Element)element.getElementsByTagName("clientValue").item(0);
		    	if (clientValueElement.getChildNodes().getLength() > 0) { oCategory.summary = clientValueElement.getChildNodes().item(0).getNodeValue().toString(); }
		    	Element fileNameElement = (Element)element.getElementsByTagName("fileName").item(0);
		    	if (fileNameElement.getChildNodes().getLength() > 0) { oCategory.fileName = fileNameElement.getChildNodes().item(0).getNodeValue().toString(); }
		    	subCategories.add(oCategory);
		    }
        }
        catch(Exception ex)
        {
        	toReturn = 0;
        	Log.d("mua","asynGetSubCategories doInBackground error : " + ex.getMessage());
        }
        
        return toReturn;
    }
    
	protected void showSubCategories(Integer result)
	{
		// Runs even when result is 0, so a failure shows the partial or empty list.
		progressDialog.dismiss();
		AppState.subCategories = subCategories;
		activity.adapter = new CategoryAdapter(activity, 0, AppState.subCategories);
		activity.gridView.setAdapter(activity.adapter);
        
        super.onPostExecute(result);
	}
}
