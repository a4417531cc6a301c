/*
 * Background task that records a user login on the server, passing the user id and device id, and
 * ignores the reply apart from checking that it parses as XML. It returns 1 when the request and
 * parse succeed and 0 otherwise; the result step does nothing further.
 */
package com.zalravex.scocuk;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class UserLoginLogTask extends AsyncTask {

	
	protected Integer logUserLogin(String... params) {
        try {        	
        	Uri.Builder builder = new Uri.Builder();
            // The path is written out here instead of taken from AppState.servicePath, so changing
            // that field does not move this request.
            builder.scheme("http").authority(AppState.serverHost).path("android/skids.aspx");

            builder.appendQueryParameter("id", "UserLoginLog");            
            builder.appendQueryParameter("userID", params[0]);
            builder.appendQueryParameter("DeviceID", params[1]);
            
            URL url = new URL(builder.toString());               
            
            InputStream is = url.openStream();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(is));
            doc.getDocumentElement().normalize();
        }
        
        catch(Exception ex){
        	return 0;
        }

        return 1;
	}
	
	protected void handleResult(Integer result) {
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return logUserLogin(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
    protected void onPostExecute(Object result) {
    	handleResult((Integer)result);
    }
}
