/*
 * Fetches the full details of one product on a background thread and opens the category home
 * screen with them. doInBackground requests GetProductDetails for the product id in params[0] and
 * copies the text of each Product element's fields into one DetailedItem. It then fills the item's
 * lists from the Studio, Person, File and Trailers elements. onPostExecute runs on the UI thread.
 * On success it stores the item in AppState.currentItem and starts ActivityCategoryHome with the
 * category name from params[1]. In every case it dismisses the host's progress dialog, which
 * CategoryProductsTask opened before chaining this task.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class ProductDetailsTask3 extends AsyncTask<String, Void, Integer> {
	/**
	 * Host adapter that supplies the activity used as context and the progressDialog that this
	 * task closes.
	 */
	final CategoryAdapter host;
	
	ProductDetailsTask3(CategoryAdapter host) {
		this.host = host;
	}
	
    /**
     * One item per task, shared by all Product elements of the reply. A later element overwrites
     * each field it supplies, and fields it lacks keep the earlier value.
     */
    DetailedItem product = new DetailedItem();
    /**
     * Read only in onPostExecute, where it becomes the CategoryName extra of the started screen.
     */
    String categoryName;

	@Override
	protected Integer doInBackground(String... params) {
    	try {
    		// The product id is stored as the item's name before the request, so it is set even if
    		// the request later fails.
    		product.name = params[0];
    		categoryName = params[1];
    		
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "GetProductDetails");
			builder.appendQueryParameter("ProductID", product.name);
			URL feedURL = new URL(builder.toString());
			
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        // openStream and parse block on the network. Any failure here, or a missing entry in
	        // params, goes straight to the outer catch and gives result 0.
	        Document doc = db.parse(new InputSource(feedURL.openStream()));
	        // normalize merges adjacent text nodes, so the first child read for each field below
	        // covers the whole of a plain text value.
	        doc.getDocumentElement().normalize();
	        // getElementsByTagName searches all descendants, so a Product element at any depth is
	        // parsed. If there is none, the item keeps only its name, the lists stay unset, and
	        // the result is still 1.
	        NodeList itemNodes = doc.getElementsByTagName("Product");
	        for (int i = 0; i < itemNodes.getLength(); i++) {
	        	Element entry = (Element) itemNodes.item(i);
	        	// Each field has its own try block. A missing element makes item(0) null and
	        	// getChildNodes throw, and a non-numeric number is caught the same way. Only that
	        	// field is left unchanged, and parsing goes on with the next one. An element with
	        	// no child node is skipped by the null check.
	        	try {
	        		Node currentNode = entry.getElementsByTagName("PosterVirtualPath").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			// Only spaces are escaped: "p/a b.jpg" becomes "p/a%20b.jpg".
	        			product.title = cn.item(0).getNodeValue().toString().replace(" ", "%20");
	        		}
	        	} catch (Exception ex) {
	        		
	        	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("Price").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.subtitle = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
	        		
	        	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("CurrencyName").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.description = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
	        		
	        	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("IMDbRating").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.imageUrl = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
	        		
	        	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("IsShowcaseItem").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			// parseBoolean accepts only "true" in any letter case. "1", "yes" or "true
	        			// " with a trailing space all give false, and it does not throw.
	        			product.favorite = Boolean.parseBoolean(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
	        		
	        	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("ProductItemID").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			// parseInt takes an optional sign and decimal digits only. "42" gives 42,
	        			// while "4.5" or " 42" throw and leave rating at its previous value.
	        			product.rating = Integer.parseInt(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("ProductGroupID").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			// The same rule holds for year. A value beyond the int range, such as
	        			// "3000000000", also throws and is ignored.
	        			product.year = Integer.parseInt(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("TitleOriginal").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.director = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("TitleTurkish").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.cast = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("PlotSummary").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.country = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("IsDubbed").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.hasTrailer = Boolean.parseBoolean(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("IsSubtitled").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.isDownloaded = Boolean.parseBoolean(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("IsTrailer").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.isWatched = Boolean.parseBoolean(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("Duration").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.trailerUrl = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("ReleaseDate").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.streamUrl = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("ReleaseDate").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.streamUrl = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("Countries").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.posterUrl = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("Genres").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.backdropUrl = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("StudiosPlainText").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.language = cn.item(0).getNodeValue().toString();
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	try {
	        		Node currentNode = entry.getElementsByTagName("HasSubProductItems").item(0);
	        		NodeList cn = currentNode.getChildNodes();
	        		if (cn.item(0) != null) {
	        			product.selected = Boolean.parseBoolean(cn.item(0).getNodeValue().toString());
	        		}
	        	} catch (Exception ex) {
		    		
		    	}
	        	// Studio elements are looked up in the whole document, not only inside this
	        	// Product. With several Product elements, each pass collects the same studios from
	        	// every part of the reply.
	        	NodeList childNodes = doc.getElementsByTagName("Studio");
	        	ArrayList<SettingItem> listChildren = new ArrayList<SettingItem>();
	        	// Every Studio adds exactly one SettingItem, even if all its fields failed, so the
	        	// list length matches the number of Studio elements.
	        	for (int j = 0; j < childNodes.getLength(); j++) {
	        		SettingItem childItem = new SettingItem();
					Element childEntry = (Element) childNodes.item(j);
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("StudioID").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			// A missing or non-numeric StudioID leaves settingId at the value a
	            			// new SettingItem starts with.
	            			childItem.settingId = Integer.parseInt(subList.item(0).getNodeValue().toString());
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("StudioName").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			childItem.settingValue = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		listChildren.add(childItem);
	        	}
	        	// A fresh list is assigned on every Product pass, replacing the one from the
	        	// previous pass.
	        	product.genres = listChildren;
	        	
	        	// Person elements fill the seasons list with one ContentItem per person, with the
	        	// same per-field error handling as above.
	        	childNodes = doc.getElementsByTagName("Person");
	        	ArrayList<ContentItem> models = new ArrayList<ContentItem>();
	        	for (int j = 0; j < childNodes.getLength(); j++) {
	        		ContentItem model = new ContentItem();
					Element childEntry = (Element) childNodes.item(j);
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("NameID").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			model.id = Integer.parseInt(subList.item(0).getNodeValue().toString());
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("GivenName").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			model.title = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("MiddleName").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			model.description = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("FamilyName").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			model.imageUrl = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("JobTitleID").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			// JobTitleID is parsed as an int into duration; a non-numeric value
	            			// leaves duration unchanged.
	            			model.duration = Integer.parseInt(subList.item(0).getNodeValue().toString());
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("JobTitle").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			model.link = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("CharacterName").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			model.genre = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("IsStarring").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			// Boolean.valueOf follows the same rule as parseBoolean: only "true",
	            			// ignoring case, gives true.
	            			model.isFavorite = Boolean.valueOf(subList.item(0).getNodeValue().toString());
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		models.add(model);
	        	}
	        	product.seasons = models;
	        	
	        	// File and Trailers elements share one layout of FileFeatureID,
	        	// FileFeatureDescription and VirtualPath, and are parsed into ListItemInfo
	        	// entries.
	        	childNodes = doc.getElementsByTagName("File");
	        	ArrayList<ListItemInfo> seasons = new ArrayList<ListItemInfo>();
	        	for (int j = 0; j < childNodes.getLength(); j++) {
	        		ListItemInfo child = new ListItemInfo();
					Element childEntry = (Element) childNodes.item(j);
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("FileFeatureID").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			child.id = Integer.parseInt(subList.item(0).getNodeValue().toString());
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("FileFeatureDescription").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			child.title = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("VirtualPath").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			child.subtitle = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		seasons.add(child);
	        	}
	        	product.episodes = seasons;
	        	
	        	// The parsing matches the File loop, but the results are collected into a separate
	        	// list, so files and trailers stay apart.
	        	childNodes = doc.getElementsByTagName("Trailers");
	        	ArrayList<ListItemInfo> tags = new ArrayList<ListItemInfo>();
	        	for (int j = 0; j < childNodes.getLength(); j++) {
	        		ListItemInfo child = new ListItemInfo();
					Element childEntry = (Element) childNodes.item(j);
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("FileFeatureID").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			child.id = Integer.parseInt(subList.item(0).getNodeValue().toString());
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("FileFeatureDescription").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			child.title = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		try {
	        			Node subNode = childEntry.getElementsByTagName("VirtualPath").item(0);
	            		NodeList subList = subNode.getChildNodes();
	            		if (subList.item(0) != null) {
	            			child.subtitle = subList.item(0).getNodeValue().toString();
	            		}
	        		} catch (Exception ex) {
			            	
	        		}
	        		tags.add(child);
	        	}
	        	product.tags = tags;
	        }
    	} catch (Exception e) {
    		// Only errors outside the per-field blocks reach this point, such as network, parsing
    		// or cast failures. Fields set before the failure stay on product but are not
    		// published, because onPostExecute stores it only when the result is 1.
    		Utils.logErrorWithMessage(host.activity, e, "asyncGetProductDetails doInBackground error");
    		return 0;
    	}
    	return 1;
    }

	protected void onPostExecute(Integer result) {
    	try {
			// Only a complete request publishes the item and opens the screen. On 0 the user stays
			// where they are and only the dialog closes.
			if (result == 1) {
				// The intent carries only the category name; the product itself is left in this
				// shared AppState field, which is set before the screen starts.
				AppState.currentItem = product;
				Intent intent = new Intent(host.activity, ActivityCategoryHome.class);
				intent.putExtra("CategoryName", categoryName);
				host.activity.startActivity(intent);
			}
			// Dismissed on success and failure alike, closing the dialog that
			// ShowProgressRunnable2 opened for CategoryProductsTask. If dismissing throws, the
			// error is only logged.
			host.progressDialog.dismiss();
    	} catch (Exception e) {
    		Utils.logErrorWithMessage(host.activity, e, "asyncGetProductDetails onPostExecute error");
    	}
    	super.onPostExecute(result);
    }
}
