/*
 * Sends the reference string passed as params[0] to the service's c2dm call on a background
 * thread, together with the session's device id, and gives 1 for success or 0 for failure. The XML
 * reply is fetched and parsed, but its item elements are not read. onPostExecute only hands the
 * result to the base class.
 */
package com.zalravex.scocuk;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class C2dmRegistrationTask extends AsyncTask<String, Void, Integer> {
	final C2DMRegistrationReceiver receiver;
	
	C2dmRegistrationTask(C2DMRegistrationReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Any exception gives 0, whether from a missing argument, the network or the XML parser;
	 * reaching the end gives 1.
	 */
	@Override
	protected Integer doInBackground(String... params) {
		try {
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "c2dm");
			builder.appendQueryParameter("DeviceID", String.valueOf(AppState.getSession().deviceId));
			builder.appendQueryParameter("ReferenceID", params[0]);
			URL feedURL = new URL(builder.toString());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        Document doc = db.parse(new InputSource(feedURL.openStream()));
	        doc.getDocumentElement().normalize();
	        NodeList rootNode = doc.getElementsByTagName("item");
	        // the returned items are not evaluated
	        for (int i = 0; i < rootNode.getLength(); i++) {
	        }
		} catch (Exception e) {
			return 0;
		}
		return 1;
	}
	
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
}
