/*
 * Asks the service to activate the session's phone number and shows the server's reply in a
 * dialog. onPreExecute turns on loading in the activity held by ProductAdapter.activity.
 * doInBackground builds a GET query from UserSession fields and parses the XML reply into message.
 * onPostExecute turns loading off and shows either that message or a fixed fallback text. message
 * is written on the worker thread and read on the UI thread; AsyncTask runs those two steps in
 * that order.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class ActivatePhoneTask extends AsyncTask<String,Void,Integer> {
	/**
	 * Starts empty, so a reply without message text leads to the fallback text. With several Item
	 * elements, the last one that has text wins.
	 */
	protected String message = "";
	
    @Override
    protected Integer doInBackground(String... params) 
    {
    	return activatePhone(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) 
    {
    	showActivationResult(result);
    }
    
    /**
     * The cast requires ProductAdapter.activity to be an ActivityCategoryHome, or a
     * ClassCastException is thrown here on the UI thread.
     */
    protected void onPreExecute() 
    { 
    	((ActivityCategoryHome)ProductAdapter.activity).setLoading(true);
    	super.onPreExecute(); 
    }
    
    protected Integer activatePhone(String... params)
    {
        // 1 means the request and parse finished, and any exception sets it to 0.
        // showActivationResult decides from message, not from this code.
        Integer toReturn = 1;
        
		try
        {
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);
	        builder.appendQueryParameter("id", "ActivateTelephoneNo");
	        builder.appendQueryParameter("msisdn", UserSession.phone);
	        builder.appendQueryParameter("operatr", UserSession.operatorName);
	        builder.appendQueryParameter("userId", String.valueOf(UserSession.userId));
	        String strAddress = builder.toString();
	
	        URL url = new URL(strAddress);
	
	        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        Document document = docBuilder.parse(new InputSource(url.openStream()));
	        document.getDocumentElement().normalize();
	
		    NodeList nodeList = document.getElementsByTagName("Item");
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
		    	Element element = (Element) nodeList.item(i);
		    	// A missing message element makes resultNode null and throws, which ends the loop
		    	// and returns 0.
		    	Node resultNode = element.getElementsByTagName("message").item(0);
		    	NodeList nList = resultNode.getChildNodes();
		    	Node nNode = nList.item(0);
		    	if (nNode != null) {
		    		this.message = nNode.getNodeValue().toString();
		    	}
		    }
        }
        catch(Exception ex) { toReturn = 0; Log.d("mua","ActivateTelephoneNo doInBackground error : " + ex.getMessage()); }
        return toReturn;
    }
    
	protected void showActivationResult(Integer result)
	{
		try
		{
	    	((ActivityCategoryHome)ProductAdapter.activity).setLoading(false);

	    	AlertDialog.Builder builder = new AlertDialog.Builder(ProductAdapter.activity);
			// A failed request and an empty reply both leave message empty and show the same
			// fallback.
			if (message != null && message.length() > 0) {
				builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("Tamam", new DismissDialogListener(this));
			} else {
				builder.setMessage("İşleminiz gerçekleştirilemedi, lütfen daha sonra tekrar deneyin.")
					.setCancelable(false)
					.setPositiveButton("Tamam", new DismissDialogListener(this));
			}
	        
	        AlertDialog alert = builder.create();
	        alert.show();
		}
		catch (Exception ex) { Log.d("mua","ActivateTelephoneNo onPostExecute error : " + ex.getMessage()); }
        
        super.onPostExecute(result);
	}
}
