/*
 * Background task that checks a user's credentials with the server, copies the returned profile
 * into UserSession, and on a rejection wipes the stored user. doInBackground converts its
 * arguments to strings and runs checkUser off the UI thread; onPostExecute then passes the result
 * to handleResult on the UI thread. The retval and rettext fields carry the server's answer from
 * the background step to the result step.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zalravex.scocuk.network.XmlFetcher;

public class CheckUserTask2 extends AsyncTask{
	
	/**
	 * Both start empty, so a response without Retval never triggers the wipe in handleResult.
	 */
	String retval = "";
	String rettext = "";
	
	/**
	 * Expects params in the order bundle identifier, mail, sifre and device id; fewer than four
	 * throws inside the try and yields 0.
	 */
	protected Integer checkUser(String... params) {
	       try {
	    		HashMap<String, String> m = new HashMap<String, String>();
	    		m.put("id", "CheckUser");
	    		m.put("BundleIdentifier", params[0]);
	    		m.put("Mail", params[1]);
	    		m.put("sifre", params[2]);
	    		m.put("DeviceID", params[3]);
	    		
	            // Each element below is read with item(0), so a missing tag gives null, the next
	            // getChildNodes call throws, and 0 is returned while fields already stored stay
	            // set.
	            Document doc = XmlFetcher.fetchDocument(m);
	            NodeList items = doc.getElementsByTagName("item");

	            // Load user information
	            for (int i = 0; i < items.getLength(); i++) {	            	
	            	// With several items each one overwrites the same UserSession fields, so the
	            	// last item wins.
	            	Element item = (Element)items.item(i);	                
	            	
	                Element eUid = (Element)item.getElementsByTagName("UserID").item(0);
	                NodeList nUid = eUid.getChildNodes();
	                if(nUid.item(0) != null)
	                	UserSession.userId = Integer.parseInt(nUid.item(0).getNodeValue().toString());	 
	                
	                Element eName = (Element)item.getElementsByTagName("Name").item(0);
	                NodeList nName = eName.getChildNodes();
	                if(nName.item(0) != null)
	                	UserSession.name = nName.item(0).getNodeValue().toString();   
	                
	                Element eSurname = (Element)item.getElementsByTagName("Surname").item(0);
	                NodeList nSurname = eSurname.getChildNodes();
	                if(nSurname.item(0) != null)
	                	UserSession.surname = nSurname.item(0).getNodeValue().toString();   
	                
	                Element eMail = (Element)item.getElementsByTagName("Email").item(0);
	                NodeList nMail = eMail.getChildNodes();
	                if(nMail.item(0) != null)
	                	UserSession.email = nMail.item(0).getNodeValue().toString();      
	                
	                Element eTel = (Element)item.getElementsByTagName("tel").item(0);
	                NodeList nTel = eTel.getChildNodes();
	                if(nTel.item(0) != null)
	                	UserSession.phone = nTel.item(0).getNodeValue().toString();      
	                
	                Element eRetval = (Element)item.getElementsByTagName("Retval").item(0);
	                NodeList nRetval = eRetval.getChildNodes();
	                if(nRetval.item(0) != null)
	                	retval = nRetval.item(0).getNodeValue().toString();   
	                
	                Element eRettext = (Element)item.getElementsByTagName("Rettext").item(0);
	                NodeList nRettext = eRettext.getChildNodes();
	                if(nRettext.item(0) != null)
	                	rettext = nRettext.item(0).getNodeValue().toString();   
	                
	                Element eStatus = (Element)item.getElementsByTagName("Status").item(0);
	                NodeList nStatus = eStatus.getChildNodes();
	                if(nStatus.item(0) != null)
	                	UserSession.status = nStatus.item(0).getNodeValue().toString();      
	                
	                Element eIsActivated = (Element)item.getElementsByTagName("isActivated").item(0);
	                NodeList nIsActivated = eIsActivated.getChildNodes();
	                // Boolean.valueOf gives true only for the text true in any letter case; any
	                // other text gives false.
	                if(nIsActivated.item(0) != null)
	                	UserSession.isActivated = Boolean.valueOf(nIsActivated.item(0).getNodeValue().toString());      
	                
	                // Non-numeric text here throws NumberFormatException after all the other
	                // fields are already stored, so the call still returns 0.
	                Element eIsTelNoActivated = (Element)item.getElementsByTagName("isTelNoActivated").item(0);
	                NodeList nIsTelNoActivated = eIsTelNoActivated.getChildNodes();
	                if(nIsTelNoActivated.item(0) != null)
	                	UserSession.telNoActivated = Integer.valueOf(nIsTelNoActivated.item(0).getNodeValue().toString());     
	            }
	        }
	        catch(Exception ex){
	        	Log.d("mua", "Error on asynCheckUser.doInBackground : " + ex.getMessage());
	        	return 0;
	        }

	        return 1;
		}

    /**
     * Runs for either result; only a Retval of -1 deletes the locally stored user through
     * ActivityHelper and resets every UserSession field to an empty, zero or false value.
     */
    protected void handleResult(Integer result) {    	
       	try{
       		if(retval.equals("-1")){
		        ActivityHelper helper = new ActivityHelper(UILApplication.appContext);
		        helper.deleteUser(0L);
		        helper.close();
		        
		        UserSession.isActivated = false;
 	        	UserSession.userName = "";
 	        	UserSession.phone = "";
 	        	UserSession.email = "";
 	        	UserSession.userId = 0;
 	        	UserSession.name = "";
 	        	UserSession.password = "";
 	        	UserSession.surname = "";
 	        	UserSession.telNoActivated = 0;
 	        	UserSession.status = "0";     
 	        	
		    }
       	}
        
	    catch(Exception ex){
	    	// Exceptions during the wipe are logged and swallowed; fields reset before the failure
	    	// stay reset.
	    	Log.d("mua", "Error on asynCheckUser.onPostExecute : " + ex.getMessage());
	    }
       	        
    	super.onPostExecute(result);
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf with String[].class throws ArrayStoreException if any argument is not a
		// String, and this happens outside checkUser's try.
		return checkUser(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
    protected void onPostExecute(Object result) {
    	handleResult((Integer)result);
    }
}
