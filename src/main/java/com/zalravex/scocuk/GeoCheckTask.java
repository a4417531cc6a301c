/*
 * Asks the server whether the app may run here and routes startup on the answer. fetchGeoBlock
 * runs on the background thread, reads an XML reply and stores its number in the session's
 * geoStatus. handleGeoResult then runs on the UI thread and reads that shared field, not the
 * returned Integer. A status of 1 either hands the activity's payload to ProductDetailsTask or
 * opens the cartoon series category. Any other status shows a blocking dialog whose button ends
 * the process through GeoExitListener.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class GeoCheckTask extends AsyncTask
{
	GeoCheckTask(ActivityStart act)
	{
		activity=act;
	}
	
	final ActivityStart activity;
	
	protected Integer fetchGeoBlock(String... entities)
	{
		Date tS=new Date(System.currentTimeMillis());

		try
		{
			Uri.Builder builder=new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path("geoblock/geoblock.aspx");
			URL aurl=new URL(builder.toString());
			Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(aurl.openStream()));
			doc.getDocumentElement().normalize();
			NodeList nodes=doc.getElementsByTagName("geoblock");
			for(int i=0; i<nodes.getLength(); i++)
			{
				Element element=(Element) nodes.item(i);
				NodeList title=((Element) element.getElementsByTagName("geo").item(0)).getChildNodes();
				// Each geoblock element overwrites geoStatus, so the last one wins; with none, or
				// if the request or parse fails, geoStatus keeps its previous value.
				AppState.getSession().geoStatus=Integer.parseInt(title.item(0).getNodeValue().toString());
			}
		}
		catch(Exception e)
		{
			Utils.logErrorWithMessage(activity, e,getClass().getName());
		}

		Date tF=new Date(System.currentTimeMillis());
		Log.d("mua", tF.getTime()-tS.getTime()+" : asynCheckGeo doInBackground");
		// Always 1, even after a failure, so the returned value cannot tell success from failure.
		return 1;
	}
	
	protected void handleGeoResult(Integer result)
	{
		Date tS=new Date(System.currentTimeMillis());

		try
		{
			// a geo status of 1 lets the app continue, anything else shows the region notice and exits
			if(AppState.getSession().geoStatus==1)
			{
				// A payload of null or "0" means there is no product to open, so the default
				// category screen is shown instead.
				if(activity.payload != null && !activity.payload.equals("0"))
				{
					Utils.isUserLoggedIn(activity.getApplicationContext());
					new ProductDetailsTask(activity).execute(new String[]{activity.payload});
				}
				else
				{
					Intent selectTab=new Intent(activity, ActivitySubCategories.class);
					selectTab.putExtra("CategoryName", activity.getString(R.string.cartoonSeries));
					activity.startActivity(selectTab);
					activity.finish();
				}
			}
			else
			{
				AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
				dialog.setCancelable(false);
				dialog.setIcon(R.drawable.icon);
				dialog.setTitle(activity.getString(R.string.app_name));
				dialog.setMessage(activity.getString(R.string.app_name) + " yalnızca Türkiye Cumhuriyeti sınırları içerisinde kullanılabilmektedir."); 
				dialog.setInverseBackgroundForced(true);
				// The dialog is not cancelable, so this button is the only way out of it.
				dialog.setPositiveButton("Tamam", new GeoExitListener(this));
				dialog.create().show();
			}
		}
		catch(Exception e)
		{
			Utils.logErrorWithMessage(activity, e, getClass().getName());
		}

		Date tF=new Date(System.currentTimeMillis());
		Log.d("mua", tF.getTime()-tS.getTime()+" : asynCheckGeo onPostExecute");
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The cast needs the varargs array to be a String[] at run time, which execute(new
		// String[]{...}) provides.
		return fetchGeoBlock((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleGeoResult((Integer) result);
	}
}
