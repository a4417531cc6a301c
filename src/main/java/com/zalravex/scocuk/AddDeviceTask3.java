/*
 * Registers the current device for the logged-in user by calling the ActivateDevice service over
 * HTTP and reading result and resultText from the XML reply. doInBackground does the network work
 * and fills the two fields; onPostExecute reads them on the UI thread. On success it refreshes the
 * device list. For new users, or when the dialog is submitting, it then goes on to phone
 * activation with the number in the dialog's phone field; otherwise it finishes the dialog's
 * activity.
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AddDeviceTask3 extends AsyncTask<String, Void, Integer> {
	
	final Dialog_SignUp dialog;

	/**
	 * Left null if the request fails or the tag is empty; resultCode is left null in the same way,
	 * so the equals call in the result step throws and the catch logs it.
	 */
	String resultCode;
	String resultText;

	public AddDeviceTask3(Dialog_SignUp activity) {
		this.dialog       = activity;
	}
	
	protected Integer addDevice(String... params) {
		try {
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http");
	        builder.authority(AppState.serverHost);
	        builder.path(AppState.servicePath);
	        
	        builder.appendQueryParameter("id", "ActivateDevice");
	        builder.appendQueryParameter("DeviceType", "Mobil");
	        builder.appendQueryParameter("DeviceModel", AppState.getSession().deviceModel);
	        builder.appendQueryParameter("DeviceId", String.valueOf(AppState.getSession().deviceId));
	        builder.appendQueryParameter("SubsUserID", String.valueOf(UserSession.userId));
	        builder.appendQueryParameter("DeviceCaption", "Cep Telefonu");
			URL updateURL = new URL(builder.toString());
	
	        DocumentBuilderFactory dbf  = DocumentBuilderFactory.newInstance();
	        DocumentBuilder        db   = dbf.newDocumentBuilder();
	        // Any network or parse failure lands in the outer catch and yields 0.
	        Document               doc  = db.parse(new InputSource(updateURL.openStream()));
	        	        	
	        doc.getDocumentElement().normalize();
	        
			NodeList nodeList = doc.getElementsByTagName("Item");
			for (int s = 0; s < nodeList.getLength(); s++) {
				Element element = (Element)nodeList.item(s);
				
	            NodeList r = null;
	            try {
	            	// Each tag is read in its own try, so a missing result does not stop
	            	// resultText from being read; with several Item elements the last one wins.
	            	r = element.getElementsByTagName("result").item(0).getChildNodes();
	    			if(r.item(0)!=null) {
	    				this.resultCode = r.item(0).getNodeValue().toString();
	    			}
	            	
	            } catch (Exception e) {
	            	Log.d("mua", "asyncAddDevice error (1) : " + e.toString());
	            }

	            try {
	            	r = element.getElementsByTagName("resultText").item(0).getChildNodes();
	    			if(r.item(0)!=null) {
	    				this.resultText = r.item(0).getNodeValue().toString();
	    			}
	            } catch (Exception e) {
	            	Log.d("mua", "asyncAddDevice error (2) : " + e.toString());
	            }
	        }
		} catch(Exception e) {
			Log.d("mua", "asyncAddDevice doInBackground  : " + e.toString());
			return 0;
		}
		return 1;
	}

	protected void onAddDeviceResult(Integer result) {
		try {
			// Only the code "1" continues the flow; any other value does nothing beyond calling
			// the superclass.
			if(this.resultCode.equals("1")) {
			    if(!this.dialog.isExistingUser) {
					Toast.makeText(this.dialog.progressBar.getContext(), this.resultText, Toast.LENGTH_SHORT).show();
				}
		
				new DeviceListTask(null).execute(String.valueOf(UserSession.userId));
            	if(!this.dialog.isExistingUser || this.dialog.isSubmitting) {
	            	new PhoneActivationTask(this.dialog).execute(this.dialog.phoneField.getText().toString());
            	} else {
            		this.dialog.activity.finish();
            	}
				
			}
		} catch (Exception e) {
			Log.d("mua", "asyncAddDevice doInBackground : " + e.toString());
		}
		super.onPostExecute(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
        return addDevice(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onAddDeviceResult(result);
	}
}
