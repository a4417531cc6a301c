/*
 * Fetches one product's details as XML and maps them onto a DetailedItem, then opens the player
 * when files are present. doInBackground builds the request from the AppState host and path,
 * parses each Product element into product's scalar fields, and builds four lists from the Studio,
 * Person, File and Trailers elements. onPostExecute runs on the UI thread: it clears
 * ProductAdapter.activity's loading state, publishes product through AppState.currentSubItem and
 * starts ActivityPlayer only if episodes is non-empty. That activity must be an
 * ActivityCategoryHome, because otherwise the cast throws and the failure is only logged.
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class ProductDetailsTask2 extends AsyncTask<String, Integer, Integer>{
	/**
	 * Filled by doInBackground and read by onPostExecute; fields absent from the response keep
	 * whatever DetailedItem starts with.
	 */
	DetailedItem product = new DetailedItem();

	@Override
	protected Integer doInBackground(String... input) {
		try {
			// The single argument is the product id; it is kept in name and sent as ProductID.
			product.name = input[0];
			// Uses the http scheme, serverHost as authority, servicePath as path, and the query
			// id=GetProductDetails&ProductID=<id>; appendQueryParameter encodes each value, so id
			// 42 is sent as ProductID=42.
			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "GetProductDetails");
			builder.appendQueryParameter("ProductID", product.name);
			
			URL url = new URL(builder.toString());
			// openStream does network I/O, so this must stay on the background thread; any
			// connection or parse failure jumps to the outer catch and returns 0.
			InputSource is = new InputSource(url.openStream());
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Entity references are kept as nodes instead of being replaced by their text.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			// normalize merges adjacent text nodes, so each tag's value below can be read from its
			// first child node alone.
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("Product");

			// With several Product elements every field is overwritten and the last one wins; with
			// none, product keeps only name and the lists are never assigned.
			for (int t = 0; t < nodeList.getLength(); t++) {
				Element item = (Element) nodeList.item(t);
				// Each field has its own try, so a missing tag (item(0) null) or an unparsable
				// number skips only that field instead of aborting the product.
				try {
					NodeList nl = item.getElementsByTagName("PosterVirtualPath").item(0).getChildNodes(); 
					// Spaces become %20 so the path can be used in a URL; all other characters are
					// left as they are.
					if (nl.item(0) != null) {product.title = nl.item(0).getNodeValue().toString().replace(" ", "%20");}
				} 
				catch (Exception e) { }
				
				try {
					// The Price text is stored in subtitle, and CurrencyName below goes to
					// description, both as raw strings.
					NodeList nl = item.getElementsByTagName("Price").item(0).getChildNodes();
					if (nl.item(0) != null) {product.subtitle = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }	
								
				try {
					NodeList nl = item.getElementsByTagName("CurrencyName").item(0).getChildNodes();
					if (nl.item(0) != null) {product.description = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }	
								
				try {
					NodeList nl = item.getElementsByTagName("IMDbRating").item(0).getChildNodes();
					if (nl.item(0) != null) {product.imageUrl = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }				
				
				try {
					NodeList nl = item.getElementsByTagName("IsShowcaseItem").item(0).getChildNodes();
					// parseBoolean yields true only for the text true in any case; empty or other
					// text gives false.
					if (nl.item(0) != null) {product.favorite = Boolean.parseBoolean(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("ProductItemID").item(0).getChildNodes();
					// A non-numeric value throws NumberFormatException, which is caught below and
					// leaves rating unchanged.
					if (nl.item(0) != null) {product.rating = Integer.parseInt(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("ProductGroupID").item(0).getChildNodes();
					// ProductGroupID is parsed as an int into year; a value beyond the int range
					// also throws and is skipped.
					if (nl.item(0) != null) {product.year = Integer.parseInt(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("TitleOriginal").item(0).getChildNodes();
					if (nl.item(0) != null) {product.director = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("TitleTurkish").item(0).getChildNodes();
					if (nl.item(0) != null) {product.cast = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("PlotSummary").item(0).getChildNodes();
					if (nl.item(0) != null) {product.country = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("IsDubbed").item(0).getChildNodes();
					if (nl.item(0) != null) {product.hasTrailer = Boolean.parseBoolean(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("IsSubtitled").item(0).getChildNodes();
					if (nl.item(0) != null) {product.isDownloaded = Boolean.parseBoolean(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("IsTrailer").item(0).getChildNodes();
					if (nl.item(0) != null) {product.isWatched = Boolean.parseBoolean(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }		
				
				try {
					NodeList nl = item.getElementsByTagName("Duration").item(0).getChildNodes();
					if (nl.item(0) != null) {product.trailerUrl = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }	
				
				try {
					NodeList nl = item.getElementsByTagName("ReleaseDate").item(0).getChildNodes();
					if (nl.item(0) != null) {product.streamUrl = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }
				
				try {
					NodeList nl = item.getElementsByTagName("ReleaseDate").item(0).getChildNodes();
					if (nl.item(0) != null) {product.streamUrl = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }
				
				try {
					NodeList nl = item.getElementsByTagName("Countries").item(0).getChildNodes();
					if (nl.item(0) != null) {product.posterUrl = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }
				
				try {
					NodeList nl = item.getElementsByTagName("Genres").item(0).getChildNodes();
					if (nl.item(0) != null) {product.backdropUrl = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }

				try {
					NodeList nl = item.getElementsByTagName("StudiosPlainText").item(0).getChildNodes();
					if (nl.item(0) != null) {product.language = nl.item(0).getNodeValue().toString();}
				} 
				catch (Exception e) { }
				
				try {
					NodeList nl = item.getElementsByTagName("HasSubProductItems").item(0).getChildNodes();
					// HasSubProductItems sets selected, the last scalar field read from each
					// Product.
					if (nl.item(0) != null) {product.selected = Boolean.parseBoolean(nl.item(0).getNodeValue().toString());}
				} 
				catch (Exception e) { }
				
				NodeList node;
				ArrayList<SettingItem> items;

					// Studio, Person, File and Trailers are searched in the whole document rather
					// than the current Product, so each Product pass rebuilds the same four lists
					// from all matches.
					node = doc.getElementsByTagName("Studio");
					items = new ArrayList<SettingItem>();

					for (int x = 0; x < node.getLength(); x++) {
						// An entry is added even when both of its fields fail to parse, so the
						// list length always equals the number of Studio elements.
						SettingItem tempItem = new SettingItem();
						Element rootElement = (Element) node.item(x);

						try {
							NodeList nla = rootElement.getElementsByTagName("StudioID").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.settingId = Integer.parseInt(nla.item(0).getNodeValue().toString());}
						} catch (Exception e) {	}
						
						try {
							NodeList nla = rootElement.getElementsByTagName("StudioName").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.settingValue = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						items.add(tempItem);
					}

					// Assigned inside the Product loop, so these lists exist only if at least one
					// Product element was found.
					product.genres = items;

					// Person elements become ContentItems. NameID goes into id and the three name
					// parts into title, description and imageUrl. JobTitleID goes into duration,
					// JobTitle into link, CharacterName into genre and IsStarring into isFavorite.
					node = doc.getElementsByTagName("Person");
					ArrayList<ContentItem> personItems = new ArrayList<ContentItem>();
					
					for (int x = 0; x < node.getLength(); x++) {
						ContentItem tempItem = new ContentItem();
						Element rootElement = (Element) node.item(x);

						try {
							NodeList nla = rootElement.getElementsByTagName("NameID").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.id = Integer.parseInt(nla.item(0).getNodeValue().toString());}
						} catch (Exception e) {	}
						
						try {
							NodeList nla = rootElement.getElementsByTagName("GivenName").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.title = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("MiddleName").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.description = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("FamilyName").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.imageUrl = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("JobTitleID").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.duration = Integer.parseInt(nla.item(0).getNodeValue().toString());}
						} catch (Exception e) { }

						try {
							NodeList nla = rootElement.getElementsByTagName("JobTitle").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.link = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("CharacterName").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.genre = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("IsStarring").item(0).getChildNodes();
							// Boolean.valueOf, like parseBoolean above, is true only for the text
							// true.
							if (nla.item(0) != null) {tempItem.isFavorite = Boolean.valueOf(nla.item(0).getNodeValue().toString());}
						} catch (Exception e) { }
						
						personItems.add(tempItem);
					}

					product.seasons = personItems;
					
					
					// File elements become episodes; their count decides in onPostExecute whether
					// the player opens.
					node = doc.getElementsByTagName("File");
					ArrayList<ListItemInfo> episodeItems = new ArrayList<ListItemInfo>();
					
					for (int x = 0; x < node.getLength(); x++) {
						ListItemInfo tempItem = new ListItemInfo();
						Element rootElement = (Element) node.item(x);

						try {
							NodeList nla = rootElement.getElementsByTagName("FileFeatureID").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.id = Integer.parseInt(nla.item(0).getNodeValue().toString());}
						} catch (Exception e) {	}
						
						try {
							NodeList nla = rootElement.getElementsByTagName("FileFeatureDescription").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.title = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("VirtualPath").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.subtitle = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						episodeItems.add(tempItem);
					}

					product.episodes = episodeItems;
					
					
					// Trailers elements use the same three child tags as File and become tags.
					node = doc.getElementsByTagName("Trailers");
					ArrayList<ListItemInfo> tagItems = new ArrayList<ListItemInfo>();
					
					for (int x = 0; x < node.getLength(); x++) {
						ListItemInfo tempItem = new ListItemInfo();
						Element rootElement = (Element) node.item(x);

						try {
							NodeList nla = rootElement.getElementsByTagName("FileFeatureID").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.id = Integer.parseInt(nla.item(0).getNodeValue().toString());}
						} catch (Exception e) {	}
						
						try {
							NodeList nla = rootElement.getElementsByTagName("FileFeatureDescription").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.title = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						try {
							NodeList nla = rootElement.getElementsByTagName("VirtualPath").item(0).getChildNodes();
							if (nla.item(0) != null) {tempItem.subtitle = nla.item(0).getNodeValue().toString();}
						} catch (Exception e) { }
						
						tagItems.add(tempItem);
					}

					product.tags = tagItems;
				
				}
				
			} catch (Exception e) {
			// Logged through Utils with the product activity; returning 0 still runs
			// onPostExecute, which publishes the partial product.
			Utils.logErrorWithMessage(ProductAdapter.activity, e, "asyncGetProductDetails doInBackground error");
			return 0;
		}

		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		try {
			((ActivityCategoryHome) ProductAdapter.activity).setLoading(false);
			// Published even when no player is started, replacing any earlier item.
			AppState.currentSubItem = product;
			// Null or empty episodes, for example from a response with no File elements, leaves
			// the user on the current screen with loading turned off.
			if (product.episodes != null && product.episodes.size() > 0) {
				Intent intent = new Intent(ProductAdapter.activity,
						ActivityPlayer.class);
				// The intent carries no extras and is started from the UI thread on the product
				// activity.
				ProductAdapter.activity.startActivity(intent);
			}

		} catch (Exception e) {
			// Any failure here, including the cast, is only logged, and a failed cast leaves the
			// screen in its loading state.
			Utils.logErrorWithMessage(ProductAdapter.activity, e, "asyncGetProductDetails onPostExecute error");
		}

		super.onPostExecute(result);
	}
}
