/*
 * Asks the RememberPassword service to send a password reminder to an email address. sendReminder
 * runs in the background, shows the progress bar through the UI thread and stores the reply's
 * isSend value in the dialog's sendResult. onReminderResult then hides the bar and shows either a
 * non-cancelable confirmation, whose button finishes the dialog, or an invalid-address message.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class PasswordRemindTask extends AsyncTask<String, Void, Integer> {
	
	final Dialog_Password dialog;
	
	PasswordRemindTask(Dialog_Password dialog) {
		this.dialog = dialog;
	}
	
	protected Integer sendReminder(String... params) {
		try {
			this.dialog.runOnUiThread(new ShowReminderProgressRunnable(this));
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path("android/skids.aspx");
			builder.appendQueryParameter("id", "RememberPassword");
			// params holds the bundle identifier, then the email address.
			builder.appendQueryParameter("BundleIdentifier",params[0]);
			builder.appendQueryParameter("eMail",params[1]);
			
			URL url = new URL(builder.toString());
			
			DocumentBuilderFactory dbf  = DocumentBuilderFactory.newInstance();
			DocumentBuilder        db   = dbf.newDocumentBuilder();
			Document               doc  = db.parse(new InputSource(url.openStream()));
						
			doc.getDocumentElement().normalize();
			
			NodeList nodeList = doc.getElementsByTagName("item");
			for(int i=0;i<nodeList.getLength();i++) {
				Element element = (Element)nodeList.item(i);
				
				// A missing isSend tag makes item(0) null and the call throws, ending in the catch
				// with 0; with several items the last value wins.
				NodeList isSend = element.getElementsByTagName("isSend").item(0).getChildNodes();

				if(isSend.item(0)!=null) {
					this.dialog.sendResult = isSend.item(0).getNodeValue().toString();
				}
			}
		} catch (Exception e) {
		    Log.v("hata","asynRememberPassword doInBackground  : " + e.toString());	
			return 0;
		}
		
		return 1;
	}
	
	protected void onReminderResult(Integer result) {
		try {
	        this.dialog.progressBar.setVisibility(View.GONE);
			// Only "1" counts as sent; a null sendResult throws and is only logged, leaving the
			// status text unchanged.
			if (this.dialog.sendResult.equals("1")) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this.dialog);
	    	    // Not cancelable, so the alert can only be left through its button, which finishes
	    	    // the password activity.
	    	    builder.setMessage(R.string.sifreGonderildi)
	    	           .setCancelable(false)
	    	           .setPositiveButton("Yes", new ReminderDialogOkListener(this));
	    	    
	    	    AlertDialog alertDialog = builder.create();
	    	    alertDialog.show();
			} else {
				this.dialog.statusText.setText(R.string.hataliEposta);
			}
		} catch (Exception e) {
			Log.v("hata","asynRememberPassword onPostExecute  : " + e.toString());
		}
        super.onPostExecute(result);
	}
    
    @Override
    protected Integer doInBackground(String... params) {
    	return sendReminder(params);
    }
       
    @Override 
    protected void onPostExecute(Integer result) {
    	onReminderResult(result);
    }
}
