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
	
	protected Integer fetchProductDetails(String... entities)
	{
		try
		{
			activity.contentData = new DetailedItem();
			Uri.Builder builder=new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "GetProductDetails");
			builder.appendQueryParameter("ProductID", entities[0]);
			URL aurl = new URL(builder.toString());
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(aurl.openStream()));
			doc.getDocumentElement().normalize();
			NodeList nodes = doc.getElementsByTagName("Product");
			activity.contentData.name = entities[0];
			for(int i = 0; i < nodes.getLength(); i++)
			{
				Element element = (Element) nodes.item(i);
				NodeList title = ((Element) element.getElementsByTagName("PosterVirtualPath").item(0)).getChildNodes();
                try
                {
                	if(!(title.item(0) == null))
                	{
                		activity.contentData.imageUrl = title.item(0).getNodeValue().toString().replace(" ", "%20");
                	}
                }
                catch(Exception e)
                {
                	
                }
				try
                {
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
	
				NodeList studios = doc.getElementsByTagName("Studio");
				activity.featuredList.clear();
				for(int j = 0; j < studios.getLength(); j++)
				{
					activity.sideInfo = new SettingItem();
					Element elem = (Element) studios.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("StudioID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.sideInfo.settingId = Integer.parseInt(title.item(0).getNodeValue().toString());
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
							activity.sideInfo.settingValue = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					activity.featuredList.add(activity.sideInfo);
				}
				activity.contentData.genres = activity.featuredList;
				NodeList persons = doc.getElementsByTagName("Person");
				activity.bannerList.clear();
				for(int j = 0; j < persons.getLength(); j++)
				{
					activity.detail = new ContentItem();
					Element elem = (Element) persons.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("NameID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.detail.id = Integer.parseInt(title.item(0).getNodeValue().toString());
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
							activity.detail.title = title.item(0).getNodeValue().toString();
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
							activity.detail.description = title.item(0).getNodeValue().toString();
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
							activity.detail.imageUrl = title.item(0).getNodeValue().toString();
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
							activity.detail.duration = Integer.parseInt(title.item(0).getNodeValue().toString());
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
							activity.detail.link = title.item(0).getNodeValue().toString();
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
							activity.detail.genre = title.item(0).getNodeValue().toString();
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
							activity.detail.isFavorite = Boolean.valueOf(title.item(0).getNodeValue().toString());
						}
					}
					catch(Exception e)
					{
						
					}
					activity.bannerList.add(activity.detail);
				}
				activity.contentData.seasons = activity.bannerList;
				NodeList files = doc.getElementsByTagName("File");
				activity.categoryList.clear();
				for(int j = 0; j < files.getLength(); j++)
				{
					activity.secondItem = new ListItemInfo();
					Element elem = (Element) files.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("FileFeatureID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.secondItem.id = Integer.parseInt(title.item(0).getNodeValue().toString());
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
							activity.secondItem.title = title.item(0).getNodeValue().toString();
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
							activity.secondItem.subtitle = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					activity.categoryList.add(activity.secondItem);
				}
				activity.contentData.episodes = activity.categoryList;
				NodeList trailers = doc.getElementsByTagName("Trailers");
				activity.itemList.clear();
				for(int j = 0; j < trailers.getLength(); j++)
				{
					activity.firstItem = new ListItemInfo();
					Element elem = (Element) trailers.item(j);
					try
					{
						title = ((Element) elem.getElementsByTagName("FileFeatureID").item(0)).getChildNodes();
						if(!(title.item(0) == null))
						{
							activity.firstItem.id = Integer.parseInt(title.item(0).getNodeValue().toString());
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
							activity.firstItem.title = title.item(0).getNodeValue().toString();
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
							activity.firstItem.subtitle = title.item(0).getNodeValue().toString();
						}
					}
					catch(Exception e)
					{
						
					}
					activity.itemList.add(activity.firstItem);
				}
				activity.contentData.tags = activity.itemList;
			}
		}
		catch(Exception e)
		{
			Log.v("hata", "ActStart asynGetProductDetails doInBackground  : " + e.toString());
			return 0;
		}
	
		return 1;
	}
	
	protected void applyProductDetails(Integer result)
	{
		try
		{
			AppState.currentItem=activity.contentData;
			AppState.downloads=activity.extraList;
			Intent intent=new Intent(activity, ActivityCategoryHome.class);
			intent.putExtra("CategoryName", activity.contentData.director);
			activity.startActivity(intent);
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
		return fetchProductDetails((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		applyProductDetails((Integer) result);
	}
}
