/*
 * Loads the products of one category on a background thread, then starts the details fetch for the
 * first of them. doInBackground shows the host's progress dialog through the UI thread, requests
 * GetProducts for the category id in params[0], and turns each Product element of the XML reply
 * into an ItemBase. onPostExecute publishes the list to AppState.products. If the list has items,
 * it chains a ProductDetailsTask3 with the first item's name and the category name from params[1],
 * and that task dismisses the dialog. If the list is empty, it dismisses the dialog itself.
 */
package com.zalravex.scocuk;

import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class CategoryProductsTask extends AsyncTask<String, Void, Integer> {
	final CategoryAdapter host;
	
	CategoryProductsTask(CategoryAdapter host) {
		this.host = host;
	}
	
	/**
	 * Starts empty and is filled on the background thread. A failed request leaves it empty or
	 * holding the items read before the failure.
	 */
	ArrayList<ItemBase> products = new ArrayList<ItemBase>();
	String categoryName;
	
	@Override
	protected Integer doInBackground(String... params) {
		try {
			categoryName = params[1];
			// doInBackground runs off the UI thread, so the dialog is created through
			// runOnUiThread. That call only posts the work and does not wait for it.
			host.activity.runOnUiThread(new ShowProgressRunnable2(this));

			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "GetProducts");
			builder.appendQueryParameter("ProductCategoryID", params[0]);
			URL feedURL = new URL(builder.toString());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        Document doc = db.parse(new InputSource(feedURL.openStream()));
	        doc.getDocumentElement().normalize();
	        NodeList itemNodes = doc.getElementsByTagName("Product");
	        for (int i = 0; i < itemNodes.getLength(); i++) {
	        	ItemBase item = new ItemBase();
	        	Element entry = (Element)itemNodes.item(i);
	        	
	        	// The fields have no guard of their own. A missing element makes item(0) null and
	        	// getChildNodes throw, which ends the whole parse with result 0, while items
	        	// already added stay in the list. An element with no text child is skipped and
	        	// keeps the field's default.
	        	NodeList currentNode = entry.getElementsByTagName("ProductID").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.name = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("ProviderID").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	// A non-numeric ProviderID throws NumberFormatException, which likewise ends
	            	// the loop.
	            	item.order = Integer.parseInt(currentNode.item(0).getNodeValue().toString());
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("ProductCategoryID").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.thumbnailUrl = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("ProductCategoryName").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.sourceUrl = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("ProductName").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.summary = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("PosterVirtualPath").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	// Only spaces are encoded: "img/a b.jpg" becomes "img/a%20b.jpg".
	            	item.author = currentNode.item(0).getNodeValue().toString().replace(" ", "%20");
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("Price").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.category = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("CurrencyName").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.releaseDate = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("IsShowcaseItem").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	// parseBoolean gives true only for "true" in any letter case; "1" or "yes"
	            	// give false.
	            	item.visible = Boolean.parseBoolean(currentNode.item(0).getNodeValue().toString());
	        	}
	        	
	        	currentNode = entry.getElementsByTagName("IMDbRating").item(0).getChildNodes();
	        	if (currentNode.item(0) != null) {
	            	item.tag = currentNode.item(0).getNodeValue().toString();
	        	}
	        	
	        	products.add(item);
	        }
		} catch (Exception e) {
			Utils.logErrorWithMessage(host.activity, e, "AdapterCategories doInBackground error");
			return 0;
		}
		return 1;
	}
	
	protected void onPostExecute(Integer result) {
		try {
			// The result code is not checked, so whatever was parsed is published even after a
			// failure.
			AppState.products = products;
			if (products != null && products.size() > 0) {
				// The progress dialog stays open here; ProductDetailsTask3 dismisses it when it
				// finishes.
				new ProductDetailsTask3(host).execute(products.get(0).name, categoryName);
			} else {
				host.progressDialog.dismiss();
			}
		} catch (Exception e) {
			Utils.logErrorWithMessage(host.activity, e, "AdapterCategories onPostExecute error");
		}
		super.onPostExecute(result);
	}
}
