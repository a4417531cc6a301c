/*
 * Checks a user's credentials against the CheckUser service and, on success, saves the session
 * locally and starts loading the user's devices. checkUser runs on the background thread: it shows
 * the progress bar through the UI thread, fetches the XML reply and copies its fields into the
 * static UserSession and into the dialog's resultCode and resultText. onCheckUserResult then runs
 * on the UI thread and branches on resultCode.
 */
package com.zalravex.scocuk;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class LoginTask extends AsyncTask<String, Void, Integer> {
	
	final Dialog_Login login;
	
	LoginTask(Dialog_Login activity) {
		this.login = activity;
	}

    protected Integer checkUser(String... params) {
        try {
            // Views may only be touched on the UI thread, so showing the progress bar is posted
            // there from the background thread.
            this.login.runOnUiThread(new ShowLoginProgressRunnable(this));
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path("android/skids.aspx");
			builder.appendQueryParameter("id", "CheckUser");
			// params must hold, in order, bundle identifier, email, password and device ID; with
			// fewer than four the call throws and the task returns 0.
			builder.appendQueryParameter("BundleIdentifier",params[0]);
			builder.appendQueryParameter("Mail",params[1]);
			builder.appendQueryParameter("sifre",params[2]);
			builder.appendQueryParameter("DeviceID",params[3]);
			
			URL url = new URL(builder.toString());
			
	        DocumentBuilderFactory dbf  = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db   = dbf.newDocumentBuilder();
	        Document         doc  = db.parse(new InputSource(url.openStream()));
	        
	        doc.getDocumentElement().normalize();
	
	        NodeList nodeList = doc.getElementsByTagName("item");
			for(int i=0;i<nodeList.getLength();i++) {
				Element element = (Element)nodeList.item(i);
				
				// Every tag is required: if one is absent, item(0) is null, the call throws, and
				// the whole parse ends in the catch with 0, keeping any fields already copied.
				NodeList id          = element.getElementsByTagName("UserID").item(0).getChildNodes();
				if(id.item(0)!=null) {
					UserSession.userId = Integer.parseInt(id.item(0).getNodeValue().toString());
				}
				
				NodeList name        = element.getElementsByTagName("Name").item(0).getChildNodes();
				if(name.item(0)!=null) {
					UserSession.name = name.item(0).getNodeValue().toString();
				}
				
				NodeList retName     = element.getElementsByTagName("Surname").item(0).getChildNodes();
				if(retName.item(0)!=null) {
					UserSession.surname = retName.item(0).getNodeValue().toString();
				}
				
				NodeList email       = element.getElementsByTagName("Email").item(0).getChildNodes();
				if(email.item(0)!=null) {
					UserSession.email = email.item(0).getNodeValue().toString();
				}
				
				NodeList gsm         = element.getElementsByTagName("tel").item(0).getChildNodes();
				if(gsm.item(0)!=null) {
					UserSession.phone = gsm.item(0).getNodeValue().toString();
				}
				
				NodeList operator    = element.getElementsByTagName("Operator").item(0).getChildNodes();
				if(operator.item(0)!=null) {
					UserSession.operatorName = operator.item(0).getNodeValue().toString();
				}

				NodeList isActivated = element.getElementsByTagName("isActivated").item(0).getChildNodes();
				if(isActivated.item(0)!=null) {
					// Boolean.valueOf gives true only for "true", ignoring case; any other text
					// becomes false.
					UserSession.isActivated = Boolean.valueOf(isActivated.item(0).getNodeValue().toString());
				}
				
				NodeList status      = element.getElementsByTagName("Status").item(0).getChildNodes();
				if(status.item(0)!=null) {
					UserSession.status = status.item(0).getNodeValue().toString();
				}
				
				NodeList retVal      = element.getElementsByTagName("Retval").item(0).getChildNodes();
				if(retVal.item(0)!=null) {
					this.login.resultCode = retVal.item(0).getNodeValue().toString();	
				}
				
				NodeList retText     = element.getElementsByTagName("Rettext").item(0).getChildNodes();
				if(retText.item(0)!=null) {
					this.login.resultText = retText.item(0).getNodeValue().toString();
				}
			}
		} catch (Exception e) {
			Log.v("hata","actmain asynGetCategories doInBackground  : " + e.toString());	
			return 0;
		}
		
		return 1;
    }
    
    protected void onCheckUserResult (Integer result) {
		try {
			// Hidden first, so the bar disappears whatever the outcome.
			this.login.progressBar.setVisibility(View.GONE);
			String isSuccessful = this.login.resultCode;
			// If resultCode is null, equals throws and the catch only logs it.
			if (isSuccessful.equals("1")) {
				UserSession.password = this.login.passwordField.getText().toString();
				// The remember-me choice is stored as the text "true" or "false".
				UserSession.loggedIn = String.valueOf(this.login.rememberCheckBox.isChecked());
				// The user stored under key 0 is deleted and written again with the fresh session
				// values.
				this.login.database.deleteUser(0L);
				this.login.database.insertUser(0L, String.valueOf(UserSession.userId), UserSession.email, UserSession.password, UserSession.name, UserSession.surname, UserSession.loggedIn, UserSession.operatorName);
				
				// The device list load receives the static Dialog_Login.activity and the user ID
				// as text.
				new DeviceListTask(Dialog_Login.activity).execute(String.valueOf(UserSession.userId));
			} else {
				this.login.statusText.setText(this.login.resultText);
				// On failure the server's Rettext is shown and the soft keyboard is closed.
				InputMethodManager imm = (InputMethodManager) this.login.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.login.passwordField.getWindowToken(), 0);
			}
		} catch (Exception e) {
			Log.v("hata","dialog login onPostExecute  : " + e.toString());
		}
		super.onPostExecute(result);
	}
   
    @Override
    protected Integer doInBackground(String... params) {
    	return checkUser(params);
    }
    
    @Override 
    protected void onPostExecute(Integer result) {
    	onCheckUserResult(result);
    }
}
