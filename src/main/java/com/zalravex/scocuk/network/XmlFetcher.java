/*
 * Builds an HTTP URL from the host and path in AppState plus one query parameter per map entry,
 * fetches it, and parses the reply into a DOM Document. fetchDocument uses the sfc path;
 * fetchDocumentOfType uses the advertising path for advertisement and the service path otherwise.
 * Null is returned for an empty map or on any failure.
 */
package com.zalravex.scocuk.network;

import android.net.Uri;
import android.util.Log;

import com.zalravex.scocuk.AppState;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlFetcher{

	public static Document fetchDocument(HashMap hashMap){
		return fetchDocumentOfType(hashMap, ServiceType.sfc);
	}
	public static Document fetchDocumentOfType(Map hashMap, ServiceType serviceType){
		Document dom = null;
		// A null or empty map skips the request and returns null.
		if(hashMap != null && hashMap.size() > 0){
			Uri.Builder uriBuilder = new Uri.Builder();
			uriBuilder.scheme("http");
			uriBuilder.authority(AppState.serverHost);
			if(serviceType == ServiceType.advertisement){
				uriBuilder.path(AppState.advertisingPath);
			}
			else
				uriBuilder.path(AppState.servicePath);
			try {
				// Each entry becomes one query parameter through toString, and a null key or value
				// throws inside the try, which gives null. HashMap order is not defined, so
				// parameter order can vary.
				Iterator iterPars = hashMap.entrySet().iterator();
				while(iterPars.hasNext()){
					Map.Entry parEt = (Map.Entry) iterPars.next();
					uriBuilder.appendQueryParameter(parEt.getKey().toString(), parEt.getValue().toString());
				}
				// The fetch is a blocking HTTP request on the calling thread.
				URL url = new URL(uriBuilder.toString());
				// use the factory to take an instance of the document builder
				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// parse using the builder to get the DOM mapping of the    
				// XML file
				dom = db.parse(new InputSource(url.openStream()));
				// normalize merges adjacent text nodes so that element text reads as a single
				// node.
				dom.getDocumentElement().normalize(); 

			} 
			catch (Exception e) {
				// Any URL, network or parse failure is logged and turned into a null return, so
				// callers must check for null.
				Log.d("mua", "Exception in Service.getResponse : " + e.getMessage());
				dom = null;
			}
		}
		return dom;
	}
}
