/*
 * Loads one product's details in the background. It requests GetProductDetails for the given
 * product id, parses the XML reply into a new DetailedItem on the MessageReceivedActivity, and
 * fills the activity's studio, person, file and trailer lists, which it then attaches to that
 * item. On the UI thread, handleResult stores the item in AppState, starts ActivityStart with the
 * item's name as payload when parsing returned 1, and then finishes the activity. The activity's
 * fields are the state shared between the two threads, and each element's text is copied into a
 * field whose name often differs from the tag.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class ProductDetailsTask4 extends AsyncTask<String, Void, Integer> {

	final MessageReceivedActivity activity;

    ProductDetailsTask4(MessageReceivedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... values) {
        return fetchProductDetails(values);
    }

    private Integer fetchProductDetails(String... values) {
    	try {
			// The item is replaced before any network work, so on failure activity.currentItem is
			// a fresh object holding whatever was parsed before the exception.
			activity.currentItem = new DetailedItem();
    		
    		Uri.Builder builder = new Uri.Builder();
			builder.scheme("http").authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "GetProductDetails");
			// values[0] is the product id; it is sent here and also stored as the item's name,
			// which handleResult passes on as the payload.
			builder.appendQueryParameter("ProductID", values[0]);
			
			URL mUrl = new URL(builder.toString());
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			Document doc = dbf.newDocumentBuilder().parse(new InputSource(mUrl.openStream()));
		    doc.getDocumentElement().normalize();
	        NodeList nl = doc.getElementsByTagName("Product");
	        
	        // The name is set before the loop, so it is present even when the reply holds no
	        // Product element at any depth.
	        activity.currentItem.name = values[0];
	        
	        // Every Product element writes into the same currentItem, so with several products the
	        // last one's values win for each field it carries.
	        for (int s = 0; s < nl.getLength(); s++) {
	            Element element = (Element) nl.item(s);
                // Unlike the fields below, this lookup is outside an inner try. A Product without
                // PosterVirtualPath makes the cast null, getChildNodes throws, and the whole task
                // ends with 0.
                NodeList fstNmElmntLst = element.getElementsByTagName("PosterVirtualPath");
                Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
                NodeList fstNm = fstNmElmnt.getChildNodes();
                // Only spaces are escaped, so a path such as a b.jpg becomes a%20b.jpg while other
                // characters pass unchanged; the result goes into title.
                try {
                    if (fstNm.item(0) != null)
                        activity.currentItem.title = fstNm.item(0).getNodeValue().toString().replace(" ", "%20");
                        } catch (Exception ec) {

                }

				// From here each tag sits in its own try, so a missing element or unparsable value
				// only leaves that field at its previous value, and parsing goes on with the next
				// tag.
				try {
					// The Price text is kept as a string in subtitle, not converted to a number.
					fstNmElmntLst = element.getElementsByTagName("Price");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.subtitle = fstNm.item(0).getNodeValue().toString();
				} catch (Exception ec) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("CurrencyName");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.description = fstNm.item(0).getNodeValue().toString();
				} catch (Exception ed) {

				}

                try {
                    // The IMDbRating text is stored in imageUrl exactly as given.
                    fstNmElmntLst = element.getElementsByTagName("IMDbRating");
                    fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    fstNm = fstNmElmnt.getChildNodes();
                    if (fstNm.item(0) != null)
                        activity.currentItem.imageUrl = fstNm.item(0).getNodeValue().toString();
                } catch (Exception ee) {

                }

                try {
                    // Boolean.parseBoolean yields true only for the text true in any letter case;
                    // values such as 1 or yes give false.
                    fstNmElmntLst = element.getElementsByTagName("IsShowcaseItem");
                    fstNmElmnt = (Element) fstNmElmntLst.item(0);
                    fstNm = fstNmElmnt.getChildNodes();
                    if (fstNm.item(0) != null)
                        activity.currentItem.favorite = Boolean.parseBoolean(fstNm.item(0).getNodeValue().toString());
                } catch (Exception ef) {

                }

                try {
					// Integer.parseInt rejects text such as 12a with NumberFormatException, which
					// the catch swallows, so rating keeps its old value.
					fstNmElmntLst = element.getElementsByTagName("ProductItemID");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.rating = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
				} catch (Exception eg) {

				}

				try {
					// ProductGroupID lands in year; overflowing or non-numeric text leaves year
					// unchanged.
					fstNmElmntLst = element.getElementsByTagName("ProductGroupID");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.year = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
				} catch (Exception eg) {

				}

				try {
					// TitleOriginal and TitleTurkish go into director and cast as plain strings.
					fstNmElmntLst = element.getElementsByTagName("TitleOriginal");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.director = fstNm.item(0).getNodeValue().toString();
				} catch (Exception eh) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("TitleTurkish");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.cast = fstNm.item(0).getNodeValue().toString();
				} catch (Exception ei) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("PlotSummary");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.country = fstNm.item(0).getNodeValue().toString();
				} catch (Exception ej) {

				}

				try {
					// The three flags IsDubbed, IsSubtitled and IsTrailer fill hasTrailer,
					// isDownloaded and isWatched with the same parseBoolean rule.
					fstNmElmntLst = element.getElementsByTagName("IsDubbed");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.hasTrailer = Boolean.parseBoolean(fstNm.item(0).getNodeValue().toString());
				} catch (Exception ek) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("IsSubtitled");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.isDownloaded = Boolean.parseBoolean(fstNm.item(0).getNodeValue().toString());
				} catch (Exception ek) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("IsTrailer");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.isWatched = Boolean.parseBoolean(fstNm.item(0).getNodeValue().toString());
				} catch (Exception ek) {

				}

				try {
					// Duration is kept as text in trailerUrl, so no unit or format is checked.
					fstNmElmntLst = element.getElementsByTagName("Duration");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.trailerUrl = fstNm.item(0).getNodeValue().toString();
				} catch (Exception el) {

				}

				try {
					// ReleaseDate text is stored in streamUrl without any date parsing.
					fstNmElmntLst = element.getElementsByTagName("ReleaseDate");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.streamUrl = fstNm.item(0).getNodeValue().toString();
				} catch (Exception en) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("ReleaseDate");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.streamUrl = fstNm.item(0).getNodeValue().toString();
				} catch (Exception en) {

				}

				try {
					// Only the first child node is read. If that child is an element rather than
					// text, getNodeValue returns null and toString throws, leaving the field
					// unchanged.
					fstNmElmntLst = element.getElementsByTagName("Countries");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.posterUrl = fstNm.item(0).getNodeValue().toString();
				} catch (Exception eo) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("Genres");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.backdropUrl = fstNm.item(0).getNodeValue().toString();
				} catch (Exception ep) {

				}

				try {
					fstNmElmntLst = element.getElementsByTagName("StudiosPlainText");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.language = fstNm.item(0).getNodeValue().toString();
				} catch (Exception eq) {

				}


				try {
					// HasSubProductItems sets selected; a missing tag leaves selected at its value
					// in the fresh DetailedItem.
					fstNmElmntLst = element.getElementsByTagName("HasSubProductItems");
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					if (fstNm.item(0) != null)
						activity.currentItem.selected = Boolean.parseBoolean(fstNm.item(0).getNodeValue().toString());
				} catch (Exception eu) {

				}

				// Studio elements are searched across the whole document, not inside the current
				// Product, so every Product pass rebuilds the same list.
				NodeList studioList = doc.getElementsByTagName("Studio");
				// The activity's list is cleared and refilled in place. Because currentItem.genres
				// is set to this same list object, a later run of this task on the same activity
				// also empties and refills the earlier item's genres.
				activity.studioItems.clear();
				
				for (int i = 0; i < studioList.getLength(); i++) {	
					// A new SettingItem per element keeps list entries distinct; activity.studio
					// ends up pointing at the last one.
					activity.studio = new SettingItem();
					
		            Element studioElement = (Element) studioList.item(i);
		            try {
		                fstNmElmntLst = studioElement.getElementsByTagName("StudioID");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.studio.settingId = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
		            } catch (Exception ev) {

		            }
					
		            try {
		                fstNmElmntLst = studioElement.getElementsByTagName("StudioName");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.studio.settingValue = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ev) {

		            }

					// Entries are added even when both lookups failed, so a Studio with no
					// readable children still yields an item with default values.
					activity.studioItems.add(activity.studio);
				}	
				
				activity.currentItem.genres = activity.studioItems;
				// Person entries go into personItems and then into currentItem.seasons, sharing
				// the list object in the same way as the studios.
				NodeList personList = doc.getElementsByTagName("Person");
				activity.personItems.clear();
				
				for (int i = 0; i < personList.getLength(); i++) {	
		            // Each Person builds a new ContentItem. NameID and JobTitleID go through
		            // parseInt into id and duration, and the name parts go into title, description
		            // and imageUrl.
		            activity.person = new ContentItem();

		            Element personElement = (Element) personList.item(i);
		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("NameID");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
		                	activity.person.id = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
		            } catch (Exception ew) {

		            }

		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("GivenName");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
		                	activity.person.title = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ew) {

		            }

		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("MiddleName");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.person.description = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ew) {

		            }

		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("FamilyName");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
		                	activity.person.imageUrl = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ew) {

		            }

		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("JobTitleID");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
		                	activity.person.duration = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
		            } catch (Exception ew) {

		            }
	
		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("JobTitle");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
		                	activity.person.link = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ew) {

		            }
	
		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("CharacterName");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
		                	activity.person.genre = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ew) {

		            }

		            try {
		                fstNmElmntLst = personElement.getElementsByTagName("IsStarring");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                // Boolean.valueOf follows the same rule as parseBoolean: true only for the
		                // text true, ignoring case.
		                if (fstNm.item(0) != null)
		                	activity.person.isFavorite = Boolean.valueOf(fstNm.item(0).getNodeValue().toString());
		            } catch (Exception ew) {

		            }
	
	                activity.personItems.add(activity.person);
				}	

				activity.currentItem.seasons = activity.personItems;
				
				// File elements become ListItemInfo entries with id, title and subtitle taken from
				// FileFeatureID, FileFeatureDescription and VirtualPath.
				NodeList fileList = doc.getElementsByTagName("File");
				activity.fileItems.clear();
				
				for (int i = 0; i < fileList.getLength(); i++) {	
					activity.file = new ListItemInfo();
					
		            Element fileElement = (Element) fileList.item(i);
		            try {
		                // A FileFeatureID that fails parseInt leaves id at the new ListItemInfo's
		                // default, while title and subtitle are still read.
		                fstNmElmntLst = fileElement.getElementsByTagName("FileFeatureID");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
		                if (fstNm.item(0) != null)
							activity.file.id = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
		            } catch (Exception ex) {

		            }

		            try {
			            fstNmElmntLst = fileElement.getElementsByTagName("FileFeatureDescription");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.file.title = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ex) {

		            }

		            try {
		                fstNmElmntLst = fileElement.getElementsByTagName("VirtualPath");
		                fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.file.subtitle = fstNm.item(0).getNodeValue().toString();
		            } catch (Exception ex) {

		            }

					activity.fileItems.add(activity.file);
				}	

				activity.currentItem.episodes = activity.fileItems;
				// Trailers elements are read with the same three tags as File elements and end up
				// in currentItem.tags.
				NodeList trailerList = doc.getElementsByTagName("Trailers");
				activity.trailerItems.clear();

				for (int i = 0; i < trailerList.getLength(); i++) {
					activity.trailer = new ListItemInfo();

					// Each Trailers element gets its own new ListItemInfo, so entries never share
					// objects with the file list.
					Element trailerElement = (Element) trailerList.item(i);
					try {
						fstNmElmntLst = trailerElement.getElementsByTagName("FileFeatureID");
						fstNmElmnt = (Element) fstNmElmntLst.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.trailer.id = Integer.parseInt(fstNm.item(0).getNodeValue().toString());
					} catch (Exception ey) {

					}

					try {
						fstNmElmntLst = trailerElement.getElementsByTagName("FileFeatureDescription");
						fstNmElmnt = (Element) fstNmElmntLst.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.trailer.title = fstNm.item(0).getNodeValue().toString();
					} catch (Exception ey) {

					}

					try {
						fstNmElmntLst = trailerElement.getElementsByTagName("VirtualPath");
						fstNmElmnt = (Element) fstNmElmntLst.item(0);
						fstNm = fstNmElmnt.getChildNodes();
						if (fstNm.item(0) != null)
							activity.trailer.subtitle = fstNm.item(0).getNodeValue().toString();
					} catch (Exception ey) {

					}

					activity.trailerItems.add(activity.trailer);
				}

				activity.currentItem.tags = activity.trailerItems;

			}

			// Returns 1 whenever no exception escaped, including a reply with no Product element,
			// in which case the item carries only its name.
			return 1;

        } catch (Exception e) {
			// Any exception outside the per-field tries, such as a network or parse failure or a
			// missing PosterVirtualPath, lands here and yields 0.
			Log.v("hata", "MessageReceivedActivity asynGetProductDetails doInBackground  : " + e.toString());
			return 0;
		}
    	
    }
    
    @Override
    protected void onPostExecute(Integer id) {
        handleResult(id);
    }

    private void handleResult(Integer id) {

        try {
            // Without the product the app starts as it does without a payload.
            Intent intent = new Intent(activity, ActivityStart.class);
            // On 1 the parsed item becomes the app-wide current item before the next screen
            // starts.
            if (id == 1) {
                AppState.currentItem = activity.currentItem;
                intent.putExtra("payload", activity.currentItem.name);
            }
            activity.startActivity(intent);
            // Finishing after startActivity closes this activity, so going back from ActivityStart
            // does not return to it.
            activity.finish();
        }
        catch (Exception e) {
			Log.v("hata", "MessageReceivedActivity asynGetProductDetails onPostExecute  : " + e.toString());
        }

        super.onPostExecute(id);
    }


}
