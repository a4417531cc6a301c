/*
 * Background task that fetches the devices registered to a subscriber, rebuilds
 * AppState.activeDevices from the response, then, back on the UI thread, calls
 * Dialog_Login.finishWithLoginResult. Each Item element becomes a new DeviceInfo, built in the
 * shared Utils.device field and then appended to the list. Fields are parsed one at a time in
 * their own try blocks, so one bad field leaves only that field at its default.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DeviceListTask extends AsyncTask {

	/**
	 * Only checked for null before the login finish call; nothing else here reads it.
	 */
	Activity activity;
	

	public DeviceListTask(Activity p) {
		activity = p;
	}

	
	/**
	 * params[0] is the subscriber user id sent as SubsUserID; returns 1 when the whole response
	 * was parsed and 0 when the request or document parsing fails.
	 */
	protected Integer loadActiveDevices(String... params) {
        try {
        	// Clearing first means a failure while fetching or parsing the document leaves the
        	// list empty rather than holding stale devices.
        	AppState.activeDevices.clear();
        	
        	Uri.Builder builder = new Uri.Builder();
            builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);

            builder.appendQueryParameter("id", "GetActiveDevice");            
            builder.appendQueryParameter("SubsUserID", params[0]);
            
            URL url = new URL(builder.toString());               
            
            InputStream is = url.openStream();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(is));
            doc.getDocumentElement().normalize();
            NodeList items = doc.getElementsByTagName("Item");

            // Load all devices
            for (int i = 0; i < items.getLength(); i++) {
                // Utils.device is replaced for each item, so after the loop it refers to the last
                // device added, or still holds its earlier value if there were no items.
                Utils.device = new DeviceInfo();
                Element item = (Element)items.item(i);
                
                // A missing Id element or non-numeric text throws here and is swallowed, leaving
                // id at 0; for example, text 7 gives 7 and text x gives 0.
                try{
                	Element eId = (Element)item.getElementsByTagName("Id").item(0);
                	NodeList nId = eId.getChildNodes();
                	if(nId.item(0) != null)
                		Utils.device.id = Integer.parseInt(nId.item(0).getNodeValue().toString());
                }
                catch(Exception ex){
                	
                }
                
                try{
                	Element eDeviceCaption = (Element)item.getElementsByTagName("DeviceCaption").item(0);
                	NodeList nDeviceCaption = eDeviceCaption.getChildNodes();
                	if(nDeviceCaption.item(0) != null)
                		Utils.device.caption = nDeviceCaption.item(0).getNodeValue().toString();
                }
                catch(Exception ex){
                	
                }
                
                try{
                	Element eDeviceType = (Element)item.getElementsByTagName("DeviceType").item(0);
                	NodeList nDeviceType = eDeviceType.getChildNodes();
                	if(nDeviceType.item(0) != null)
                		Utils.device.type = nDeviceType.item(0).getNodeValue().toString();
                }
                catch(Exception ex){
                	
                }
                
                try{
                	Element eDeviceModel = (Element)item.getElementsByTagName("DeviceModel").item(0);
                	NodeList nDeviceModel = eDeviceModel.getChildNodes();
                	if(nDeviceModel.item(0) != null)
                		Utils.device.model = nDeviceModel.item(0).getNodeValue().toString();
                }
                catch(Exception ex){
                	
                }
                
                try{
                	Element eDeviceId = (Element)item.getElementsByTagName("DeviceId").item(0);
                	NodeList nDeviceId = eDeviceId.getChildNodes();
                	if(nDeviceId.item(0) != null)
                		Utils.device.deviceId = nDeviceId.item(0).getNodeValue().toString();
                }
                catch(Exception ex){
                	
                }
                
                try{
                	Element eSubsUserId = (Element)item.getElementsByTagName("SubsUserId").item(0);
                	NodeList nSubsUserId = eSubsUserId.getChildNodes();
                	if(nSubsUserId.item(0) != null)
                		Utils.device.subsUserId = Integer.parseInt(nSubsUserId.item(0).getNodeValue().toString());
                }
                catch(Exception ex){
                	
                }
                
                try{
                	Element eStatu = (Element)item.getElementsByTagName("Statu").item(0);
                	NodeList nStatu = eStatu.getChildNodes();
                	if(nStatu.item(0) != null)
                		Utils.device.status = nStatu.item(0).getNodeValue().toString();
                }
                catch(Exception ex){
                	
                }
                
                // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d text; a time part or any other
                // format throws IllegalArgumentException, swallowed here, so createDate stays
                // null.
                try{
	                Element eCreateDate = (Element)item.getElementsByTagName("CreateDate").item(0);
	                NodeList nCreateDate = eCreateDate.getChildNodes();	                
	                if(nCreateDate.item(0) != null)
	                	Utils.device.createDate = java.sql.Date.valueOf(nCreateDate.item(0).getNodeValue().toString());
                }
                catch(Exception ex){
                	
                }	                
	                
                try{
	                Element eUpdateDate = (Element)item.getElementsByTagName("UpdateDate").item(0);
	                NodeList nUpdateDate = eUpdateDate.getChildNodes();	                
	                if(nUpdateDate.item(0) != null)
	                	Utils.device.updateDate = java.sql.Date.valueOf(nUpdateDate.item(0).getNodeValue().toString());
                }
                catch(Exception ex){
                	
                }	                
                
	            // Every item is added even if all its fields failed, which gives a device with
	            // zero ids and null strings.
	            AppState.activeDevices.add(Utils.device);

            }
        }
        catch(Exception ex){
        	return 0;
        }

        return 1;
	}
	
	/**
	 * Runs for both results, so the login finish call happens whether or not the device list
	 * loaded.
	 */
	protected void handleResult(Integer result) {
	    if (activity != null) {
	    	Dialog_Login.finishWithLoginResult();
	    }
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf turns the Object arguments into a String array and throws
		// ArrayStoreException for any non-String argument.
		return loadActiveDevices(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
    protected void onPostExecute(Object result) {
    	handleResult((Integer)result);
    }	
}
