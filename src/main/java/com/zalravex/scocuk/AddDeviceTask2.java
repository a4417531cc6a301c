/*
 * Registers the current device for the logged-in user and, on success, reloads the device list
 * before selecting the product again. ProductAdapter.selectProduct starts it with a product id
 * when the session's device id is not in AppState.activeDevices. doInBackground sends an
 * ActivateDevice request and reads result and resultText from the XML reply. onPostExecute hides
 * loading, then either starts DeviceListTask or shows a toast. selectProduct is called again only
 * from DeviceListTask's onPostExecute, so it runs after that task's background work.
 */
package com.zalravex.scocuk;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class AddDeviceTask2 extends AsyncTask<String,Void,Integer> 
{
	/**
	 * Taken from params[0] so the success path can pass the same id back to selectProduct.
	 */
	String productId;
	/**
	 * Holds the text of the first result node of the last Item that had one. Only "1" counts as
	 * success; null, when nothing was parsed, counts as failure.
	 */
	String result;
	String resultText;
	
    @Override
    protected Integer doInBackground(String... params) 
    {
    	return addDevice(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) 
    {
    	showAddDeviceResult(result);
    }
    
    protected void onPreExecute() 
    { 
    	((ActivityCategoryHome)ProductAdapter.activity).setLoading(true);
    	super.onPreExecute(); 
    }
    
    protected Integer addDevice(String... params)
    {
        Integer toReturn = 1;
        productId = params[0];
        
        try
        {
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);
	        builder.appendQueryParameter("id", "ActivateDevice");
	        builder.appendQueryParameter("DeviceType", "Mobil");
	        builder.appendQueryParameter("DeviceModel", AppState.getSession().deviceModel);
	        builder.appendQueryParameter("DeviceId", String.valueOf(AppState.getSession().deviceId));
	        builder.appendQueryParameter("SubsUserID", String.valueOf(UserSession.userId));
	        builder.appendQueryParameter("DeviceCaption", "Cep Telefonu");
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
		    	try
		    	{
		    		// Each field has its own try, so a missing result element does not stop
		    		// resultText from being read, and the other way round. Failures here are only
		    		// logged and leave toReturn at 1.
		    		Element resultElement = (Element) element.getElementsByTagName("result").item(0);
			    	NodeList nList = resultElement.getChildNodes();
			    	Node nNode = nList.item(0);
			    	if (nNode != null) { this.result = nNode.getNodeValue().toString(); }
		    	}
		    	catch(Exception ex){ Log.d("mua", "asyncAddDevice error (1) : " + ex.toString()); }
		    	
		    	try
		    	{
		    		Element resultTextElement = (Element) element.getElementsByTagName("resultText").item(0);
			    	NodeList nList = resultTextElement.getChildNodes();
			    	Node nNode = nList.item(0);
			    	if (nNode != null) { this.resultText = nNode.getNodeValue().toString(); }
		    	}
		    	catch(Exception ex){ Log.d("mua", "asyncAddDevice error (2) : " + ex.toString()); }
		    }
        }
        catch(Exception ex){ toReturn = 0; Log.d("mua", "asyncAddDevice doInBackground  : " + ex.toString()); }
        return toReturn;
    }
    
	protected void showAddDeviceResult(Integer res)
	{
		try
		{
	    	((ActivityCategoryHome)ProductAdapter.activity).setLoading(false);
	    	
			// Putting the literal first keeps the check from throwing when no result was parsed.
			if ("1".equals(this.result)) {
				// The product is selected again once the device list has arrived.
				DeviceListTask task = new DeviceListTask(null) {
					@Override
					protected void onPostExecute(Object result) { ProductAdapter.selectProduct(productId); }
				};
		    	task.execute(String.valueOf(UserSession.userId));
			} else {
				Toast.makeText(ProductAdapter.activity, "Cihaz yetkilendirilirken sorun oluştu. Lütfen tekrar deneyin.", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception ex) { Log.d("mua", "asyncAddDevice doInBackground : " + ex.toString()); }
		
        super.onPostExecute(res);
	}
}
