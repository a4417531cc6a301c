/*
 * Requests activation of a phone number for the current user through XmlFetcher, sending the
 * number, the operator chosen in the sign-up dialog and the user ID. activatePhone fills result
 * and message from the reply's Item elements, and onActivatePhoneResult reads those fields, not
 * its argument. Result 0 shows the server message in a non-cancelable alert whose OK finishes the
 * activity. Any other result, for a new user, shows an unknown-error toast and finishes.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zalravex.scocuk.network.XmlFetcher;

class PhoneActivationTask extends AsyncTask<String, Void, Integer> {
	
	final Dialog_SignUp dialog;
	
	/**
	 * Starts at -1, so a failed request or an unparsable number never counts as success; "abc"
	 * makes Integer.valueOf throw and leaves -1.
	 */
	Integer result = -1;
	String message = "";
	
	PhoneActivationTask(Dialog_SignUp dialog) {
		this.dialog = dialog;
	}
	
	protected Integer activatePhone(String... params) {
		try {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("id", "ActivateTelephoneNo");
			parameters.put("msisdn", params[0]);
			parameters.put("operatr", this.dialog.operatorName);
			parameters.put("userId", String.valueOf(UserSession.userId));
			
			Document doc = XmlFetcher.fetchDocument(parameters);  
			NodeList nodeList = doc.getElementsByTagName("Item");
			for (int s = 0; s < nodeList.getLength(); s++) {
				Element element = (Element)nodeList.item(s);
				
	            NodeList r = element.getElementsByTagName("result").item(0).getChildNodes();
				if(r.item(0) != null) {
					this.result = Integer.valueOf(r.item(0).getNodeValue().toString());
				}
				
	            NodeList m = element.getElementsByTagName("message").item(0).getChildNodes();
				if(m.item(0) != null) {
					this.message = m.item(0).getNodeValue().toString();
				}
			}
		} catch (Exception e) {
			return 0;
		}

		return 1;
	}
	
	protected void onActivatePhoneResult(Integer result) {
		this.dialog.progressBar.setVisibility(View.GONE);
		// The field decides, not the parameter: a background return of 1 with a result tag of 2
		// still takes the error path.
		if(this.result == 0) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog);
    	    builder.setMessage(this.message)
    	           .setCancelable(false)
    	           .setPositiveButton(this.dialog.getString(R.string.ok), new ActivationDialogOkListener(this));
    	    
    	    AlertDialog alertDialog = builder.create();
    	    alertDialog.show();
		} else {
			// Existing users get no message, and the dialog stays open.
			if(!this.dialog.isExistingUser) {
	        	Toast.makeText(this.dialog.getApplicationContext(), this.dialog.getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
	        	this.dialog.activity.finish();
			}
		}
        super.onPostExecute(result);
	}
    
    @Override
    protected Integer doInBackground(String... params) {
    	return activatePhone(params);
    }
    
    @Override 
    protected void onPostExecute(Integer result) {
    	onActivatePhoneResult(result);
    }
}
