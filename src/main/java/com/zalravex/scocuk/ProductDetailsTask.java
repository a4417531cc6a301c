/*
 * Loads one product's details from the service in the background and opens the category home
 * screen with them. fetchProductDetails builds a GetProductDetails request for the id in the first
 * argument and parses the XML reply. It writes every value straight into fields of the activity:
 * contentData, its studio, person, file and trailer lists, and the scratch objects used to fill
 * them. applyProductDetails then runs on the UI thread, publishes contentData and the activity's
 * products to AppState, and replaces the activity with ActivityCategoryHome. The results live in
 * shared activity fields, so another task writing them at the same time would mix its values with
 * these.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class ProductDetailsTask extends AsyncTask
{
	ProductDetailsTask(ActivityStart act)
	{
		activity=act;
	}
	
	final ActivityStart activity;
	
	/**
	 * Returns 1 when the request and parse finish and 0 when an exception escapes the per-field
	 * blocks, such as a network, XML or missing-argument failure; called with no arguments,
	 * entities[0] throws and the result is 0.
	 */
	protected Integer fetchProductDetails(String... entities)
	{
		try
		{
			// A fresh item is set before any network work, so even a failed fetch leaves
			// contentData without the previous product's values.
			activity.contentData = new DetailedItem();
			Uri.Builder builder=new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "GetProductDetails");
			// appendQueryParameter percent-encodes the id, so spaces or & in it do not break the
			// query string.
			builder.appendQueryParameter("ProductID", entities[0]);
			URL aurl = new URL(builder.toString());
			// openStream blocks on the network, which is why this work runs in doInBackground.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(aurl.openStream()));
			doc.getDocumentElement().normalize();
			NodeList nodes = doc.getElementsByTagName("Product");
			// The product id is stored as the name, and it stays there even if no Product element
			// comes back.
			activity.contentData.name = entities[0];
			// Normally there is one Product element; with several, each later one overwrites the
			// same contentData fields and rebuilds the lists below.
			for(int i = 0; i < nodes.getLength(); i++)
			{
				Element element = (Element) nodes.item(i);
				// A Product must contain PosterVirtualPath: this lookup sits outside any inner
				// try, so without the tag item(0) is null, getChildNodes throws to the outer
				// catch, and the whole fetch returns 0.
				NodeList title = ((Element) element.getElementsByTagName("PosterVirtualPath").item(0)).getChildNodes();
                try
                {
                	if(!(title.item(0) == null))
                	{
                		// Spaces become %20 so the value can be used as a URL, e.g. "img/a b.jpg"
                		// becomes "img/a%20b.jpg".
                		activity.contentData.imageUrl = title.item(0).getNodeValue().toString().replace(" ", "%20");
                	}
                }
                catch(Exception e)
                {
                	
                }
				try
                {
                	// From here on each tag is read inside its own try. A missing tag makes
                	// item(0) null, so getChildNodes throws and the empty catch leaves the field
                	// unchanged. An empty tag has no text child and is skipped by the null check.
                	title = ((Element) element.getElementsByTagName("Price").item(0)).getChildNodes();
                	if(!(title.item(0) == null))
                	{
                		activity.contentData.subtitle = title.item(0).getNodeValue().toString();
                	}
                }
                catch(Exception e)
                {
                	
                }
				try
				{
					title = ((Element) element.getElementsByTagName("CurrencyName").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.description = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("IMDbRating").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						// This writes imageUrl again, so when both PosterVirtualPath and
						// IMDbRating have text, the IMDbRating value, without the space
						// replacement, is what remains.
						activity.contentData.imageUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("IsShowcaseItem").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						// Boolean.parseBoolean yields true only for "true" in any letter case; "1"
						// or "yes" give false.
						activity.contentData.favorite = Boolean.parseBoolean(title.item(0).getNodeValue().toString());
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("ProductCategoryID").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.thumbnailUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
                try
                {
                	title = ((Element) element.getElementsByTagName("ProductItemID").item(0)).getChildNodes();
                	if(!(title.item(0) == null))
                	{
                		// Integer.parseInt throws on text such as "12a" or an out-of-range number,
                		// and the catch then leaves rating unchanged.
                		activity.contentData.rating = Integer.parseInt(title.item(0).getNodeValue().toString());
                	}
                }
                catch(Exception e)
                {
                	
                }
                try
                {
                	title = ((Element) element.getElementsByTagName("ProductGroupID").item(0)).getChildNodes();
                	if(!(title.item(0) == null))
                	{
                		activity.contentData.year = Integer.parseInt(title.item(0).getNodeValue().toString());
                	}
                }
                catch(Exception e)
                {
                	
                }
                try
                {
                	title = ((Element) element.getElementsByTagName("TitleOriginal").item(0)).getChildNodes();
                	if(!(title.item(0) == null))
                	{
                		activity.contentData.director = title.item(0).getNodeValue().toString();
                	}
                }
                catch(Exception e)
                {
                	
                }
                try
                {
					title = ((Element) element.getElementsByTagName("TitleTurkish").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.cast = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("PlotSummary").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.country = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("IsDubbed").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.hasTrailer = Boolean.parseBoolean(title.item(0).getNodeValue().toString());
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("IsSubtitled").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.isDownloaded = Boolean.parseBoolean(title.item(0).getNodeValue().toString());
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("IsTrailer").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.isWatched = Boolean.parseBoolean(title.item(0).getNodeValue().toString());
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("Duration").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.trailerUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("ReleaseDate").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.streamUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("ReleaseDate").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.streamUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("Countries").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.posterUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("Genres").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.backdropUrl = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("StudiosPlainText").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.language = title.item(0).getNodeValue().toString();
					}
				}
				catch(Exception e)
				{
					
				}
				try
				{
					title = ((Element) element.getElementsByTagName("HasSubProductItems").item(0)).getChildNodes();
					if(!(title.item(0) == null))
					{
						activity.contentData.selected = Boolean.parseBoolean(title.item(0).getNodeValue().toString());
					}
				}
				catch(Exception e)
				{
					
				}
	
				// Searched over the whole document, not just this Product, so every Studio in the
				// reply lands in the list.
				NodeList studios = doc.getElementsByTagName("Studio");
				// Cleared first so a repeat pass for another Product does not append duplicates.
				activity.studioItems.clear();
				for(int j = 0; j < studios.getLength(); j++)
				{
					// A new object per entry is needed because the list keeps references; reusing
					// one instance would make every entry the last studio.
					activity.studio = new SettingItem();
					Element elem = (Element) studios.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("StudioID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.studio.settingId = Integer.parseInt(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("StudioName").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.studio.settingValue = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					// Added even when both inner reads failed, so an entry may hold only default
					// values.
					activity.studioItems.add(activity.studio);
				}
				// This is the same list object, not a copy, so a later clear of studioItems also
				// empties contentData.genres.
				activity.contentData.genres = activity.studioItems;
				NodeList persons = doc.getElementsByTagName("Person");
				activity.personItems.clear();
				for(int j = 0; j < persons.getLength(); j++)
				{
					activity.person = new ContentItem();
					Element elem = (Element) persons.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("NameID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.id = Integer.parseInt(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("GivenName").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.title = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
	
					try
					{
						title = ((Element) elem.getElementsByTagName("MiddleName").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.description = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("FamilyName").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.imageUrl = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("JobTitleID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							// A JobTitleID that is not a whole number leaves duration at its
							// default.
							activity.person.duration = Integer.parseInt(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("JobTitle").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.link = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("CharacterName").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.genre = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("IsStarring").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.person.isFavorite = Boolean.valueOf(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					activity.personItems.add(activity.person);
				}
				// As with genres, seasons shares the personItems list object.
				activity.contentData.seasons = activity.personItems;
				NodeList files = doc.getElementsByTagName("File");
				activity.fileItems.clear();
				for(int j = 0; j < files.getLength(); j++)
				{
					// A new ListItemInfo per File keeps list entries distinct; FileFeatureID,
					// FileFeatureDescription and VirtualPath map to id, title and subtitle, the
					// same way as for trailers below.
					activity.file = new ListItemInfo();
					Element elem = (Element) files.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("FileFeatureID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.file.id = Integer.parseInt(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("FileFeatureDescription").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.file.title = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("VirtualPath").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.file.subtitle = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					activity.fileItems.add(activity.file);
				}
				activity.contentData.episodes = activity.fileItems;
				// Each Trailers element is treated as one entry; getElementsByTagName searches all
				// its descendants, so item(0) takes the first matching tag inside it.
				NodeList trailers = doc.getElementsByTagName("Trailers");
				activity.trailerItems.clear();
				for(int j = 0; j < trailers.getLength(); j++)
				{
					activity.trailer = new ListItemInfo();
					Element elem = (Element) trailers.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("FileFeatureID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.trailer.id = Integer.parseInt(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("FileFeatureDescription").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.trailer.title = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					try
					{
						title = ((Element) elem.getElementsByTagName("VirtualPath").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.trailer.subtitle = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					activity.trailerItems.add(activity.trailer);
				}
				// tags shares the trailerItems list object in the same way.
				activity.contentData.tags = activity.trailerItems;
			}
		}
		catch(Exception e)
		{
			Log.v("hata", "ActStart asynGetProductDetails doInBackground  : " + e.toString());
			// Fields set before the failure stay on contentData, and the activity's lists may be
			// only partly rebuilt.
			return 0;
		}
	
		return 1;
	}
	
	/**
	 * Ignores result, so navigation also happens after a fetch that returned 0, with whatever
	 * contentData holds.
	 */
	protected void applyProductDetails(Integer result)
	{
		try
		{
			// Published before startActivity, so the item is already in AppState when the next
			// screen is created.
			AppState.currentItem=activity.contentData;
			AppState.products=activity.products;
			Intent intent=new Intent(activity, ActivityCategoryHome.class);
			// The category name comes from contentData.director, which was filled from the
			// TitleOriginal tag.
			intent.putExtra("CategoryName", activity.contentData.director);
			activity.startActivity(intent);
			// Finishing removes the start screen from the back stack, so Back does not return to
			// it.
			activity.finish();
		}
		catch(Exception e)
		{
			Log.v("hata", "ActStart asynGetProductDetails onPostExecute  : " + e.toString());
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// Needs a String[] at run time; execute(new String[]{payload}) passes that array itself as
		// params.
		return fetchProductDetails((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		applyProductDetails((Integer) result);
	}
}
