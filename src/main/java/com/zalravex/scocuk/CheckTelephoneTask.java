/*
 * Background task that asks the server whether the current user's phone number is activated and
 * stores the answer in UserSession.telNoActivated. It reads UserSession.userId when the request is
 * built, so that id must already be filled, for example by CheckUserTask2. The task returns 1 when
 * the response was fetched and parsed and 0 on any failure.
 */
package com.zalravex.scocuk;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CheckTelephoneTask extends AsyncTask {

	protected Integer checkActivateTelephoneNo(String... params) {
        try {
        	Uri.Builder builder = new Uri.Builder();
            builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);

            builder.appendQueryParameter("id", "CheckActivateTelephoneNo");            
            builder.appendQueryParameter("userID", String.valueOf(UserSession.userId));
            
            URL url = new URL(builder.toString());                                
                        
            InputStream is = url.openStream();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(is));
            doc.getDocumentElement().normalize();

            // Every Item is read in turn, so with several items the last result wins; with none,
            // telNoActivated is unchanged and 1 is still returned.
            NodeList items = doc.getElementsByTagName("Item");

            // Read the phone activation result
            for (int i = 0; i < items.getLength(); i++) {
	            Element item = (Element)items.item(i);
	            
	            // A missing result element makes getChildNodes throw, which the catch turns into
	            // 0; an empty one is skipped.
	            Element eResult = (Element)item.getElementsByTagName("result").item(0);
	            NodeList nResult = eResult.getChildNodes();
	            if(nResult.item(0) != null)
	            	UserSession.telNoActivated = Integer.parseInt(nResult.item(0).getNodeValue().toString());            
            }
        }
        catch(Exception ex){
        	Log.d("mua", "checkActivateTelephoneNo error : " + ex.getMessage() );
        	return 0;
        }

        return 1;
		}

	@Override
	protected Object doInBackground(Object... params) {
		return checkActivateTelephoneNo(Arrays.copyOf(params, params.length, String[].class));
	}

	
}
