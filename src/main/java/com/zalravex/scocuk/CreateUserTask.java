/*
 * Registers a new account in the background. It sends the sign-up values as query parameters of an
 * HTTP GET, parses the XML reply and copies UserID, ErrorCode, ErrorText and Result into
 * UserSession and the owning Dialog_SignUp. On the UI thread, onPreExecute shows the dialog's
 * progress bar. handleResult then either starts AddDeviceTask3 when Result is SUCCESS, or hides
 * the bar and shows ErrorText. The dialog is the state that both threads read and write.
 */
package com.zalravex.scocuk;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class CreateUserTask extends AsyncTask<String, Void, Integer> {
	
	final Dialog_SignUp owner;

	CreateUserTask(Dialog_SignUp owner) {
		this.owner = owner;
	}
	
	@Override
	protected Integer doInBackground(String... values) {
    	return createUser(values);
	}

	/**
	 * values must hold five strings in this order: bundle identifier, operator, phone number,
	 * password, device id. A shorter array throws inside the try and the task returns 0.
	 */
	private Integer createUser(String... values) {
		try {
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http").authority(AppState.serverHost);
			builder.path("android/skids.aspx");
			builder.appendQueryParameter("id", "CreateUser");
			builder.appendQueryParameter("BundleIdentifier", values[0]);
			builder.appendQueryParameter("Operator", values[1]);
			builder.appendQueryParameter("PhoneNumber", values[2]);
			builder.appendQueryParameter("Password", values[3]);
			builder.appendQueryParameter("DeviceID", values[4]);
			
			URL mUrl = new URL(builder.toString());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			Document doc = dbf.newDocumentBuilder().parse(new InputSource(mUrl.openStream()));
		    doc.getDocumentElement().normalize();
	        NodeList nl = doc.getElementsByTagName("item");
	        
	        // Every item element overwrites the same fields, so with several items the last one
	        // wins. A missing child element makes the cast null and the next getChildNodes throws,
	        // which ends the loop with 0 while fields already written stay set. An empty element
	        // leaves its field unchanged.
	        for (int s = 0; s < nl.getLength(); s++) {
	            Element element = (Element) nl.item(s);
	            NodeList fstNmElmntLst = element.getElementsByTagName("UserID");
	             Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
	             NodeList fstNm = fstNmElmnt.getChildNodes();
	             if (fstNm.item(0) != null) {
	            	 UserSession.userId = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
	             }
	             
	             fstNmElmntLst = element.getElementsByTagName("ErrorCode");
	             fstNmElmnt = (Element) fstNmElmntLst.item(0);
	             fstNm = fstNmElmnt.getChildNodes();
	             if (fstNm.item(0) != null) {
	            	 owner.errorCode = fstNm.item(0).getNodeValue().toString();
	             }
	             
	             fstNmElmntLst = element.getElementsByTagName("ErrorText");
	             fstNmElmnt = (Element) fstNmElmntLst.item(0);
	             fstNm = fstNmElmnt.getChildNodes();
	             if (fstNm.item(0) != null) {
	            	 owner.errorText = fstNm.item(0).getNodeValue().toString();
	             }
	            
	             fstNmElmntLst = element.getElementsByTagName("Result");
	             fstNmElmnt = (Element) fstNmElmntLst.item(0);
	             fstNm = fstNmElmnt.getChildNodes();
	             if (fstNm.item(0) != null) {
	            	 owner.result = fstNm.item(0).getNodeValue().toString();
	             }
	             
	             // The phone and password come from the dialog's text fields, not from values,
	             // while the operator comes from values[1].
	             UserSession.phone = owner.phoneField.getText().toString();
     			 UserSession.password = owner.passwordField.getText().toString();

     			 UserSession.operatorName = values[1];
	        }
			// Returns 1 even when the reply holds no item; handleResult ignores this code and
			// decides on owner.result.
			return 1;
		} catch (Exception e) {
			Log.v("hata", "Dialog_SignUp doInBackground  : " + e.toString());
			return 0;
		}
	}

	@Override
	protected void onPreExecute() {
		owner.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
    }

	@Override
    protected void onPostExecute(Integer id) {
		handleResult(id);
	}

	private void handleResult(Integer id) {
		
        try {
        	// If no Result text was ever stored, owner.result may be null and equals throws; the
        	// catch logs it and the progress bar stays visible. On SUCCESS this branch does not
        	// hide the bar.
        	if (owner.result.equals("SUCCESS"))
        		new AddDeviceTask3(owner).execute("");
        	else {
        		owner.progressBar.setVisibility(View.GONE);
        		owner.statusText.setText(owner.errorText);
        		((InputMethodManager)owner.getSystemService(Dialog_SignUp.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.passwordRepeatField.getWindowToken(), 0);
        	}
        }
        catch (Exception e) {
				Log.v("hata", "Dialog_SignUp onPostExecute  : " + e.toString());
        }
         
        super.onPostExecute(id);
	}		
	
}
