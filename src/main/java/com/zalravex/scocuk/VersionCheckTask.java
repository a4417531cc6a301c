/*
 * Sends the app version and device details to the service's VersionCheck call and decides from the
 * reply whether startup goes on. fetchVersionInfo runs in the background and copies the reply's
 * urlAndroid and message texts into the activity's updateUrl and versionMessage.
 * handleVersionResult then reads those fields on the UI thread. An updateUrl of "ok" starts
 * AddDeviceTask with the device details. Any other value shows a non-cancelable dialog whose
 * buttons lead to UpdateClickListener or VersionExitListener.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class VersionCheckTask extends AsyncTask
{
	VersionCheckTask(ActivityStart act)
	{
		activity=act;
	}
	
	final ActivityStart activity;
	
	protected Integer fetchVersionInfo(String... entities)
	{
		Date tS=new Date(System.currentTimeMillis());
		
		try
		{
			Uri.Builder builder=new Uri.Builder();
			builder.scheme("http");
			builder.authority(AppState.serverHost);
			builder.path(AppState.servicePath);
			builder.appendQueryParameter("id", "VersionCheck");
			builder.appendQueryParameter("version", activity.versionName);
			builder.appendQueryParameter("modelNo", activity.pseudoDeviceId);
			builder.appendQueryParameter("deviceName", activity.model);
			builder.appendQueryParameter("imei", activity.imei);
			URL aurl=new URL(builder.toString());
			Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(aurl.openStream()));
			doc.getDocumentElement().normalize();
			NodeList nodes=doc.getElementsByTagName("item");
			// Only the first item is read; without one, element is null and the loop throws into
			// the catch, leaving updateUrl as it was.
			Element element=(Element) nodes.item(0);
			for(int i=0; i<element.getChildNodes().getLength(); i++)
			{
				// Every child of item must be an element: a whitespace text node between tags
				// fails this cast and ends the loop through the catch.
				Element ele=(Element) element.getChildNodes().item(i);
				if(ele.getNodeName().equals("urlAndroid"))
				{
					activity.updateUrl=ele.getChildNodes().item(0).getNodeValue();
				}
				else if(ele.getNodeName().equals("message"))
				{
					activity.versionMessage=ele.getChildNodes().item(0).getNodeValue();
				}
			}
		}
		catch(Exception e)
		{
			Utils.logErrorWithMessage(activity, e, getClass().getName());
		}
		
		Date tF=new Date(System.currentTimeMillis());
		Log.d("mua", tF.getTime()-tS.getTime()+" : asynCheckVersion doInBackground");
		// Always 1; the outcome is carried by updateUrl instead.
		return 1;
	}
	
	protected void handleVersionResult(Integer result)
	{
		Date tS=new Date(System.currentTimeMillis());
		
		try
		{
			// "ok" means no update is needed; any other value is the update link
			if(!activity.updateUrl.equals("ok"))
			{
				AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
				dialog.setCancelable(false);
				dialog.setIcon(R.drawable.icon);
				dialog.setTitle(activity.getString(R.string.app_name));
				dialog.setMessage(activity.versionMessage);
				dialog.setInverseBackgroundForced(true);
				dialog.setPositiveButton(R.string.ok, new UpdateClickListener(this));
				dialog.setNegativeButton(R.string.cancel, new VersionExitListener(this));
				dialog.create().show();
			}
			else
			{
				// The connection type's ordinal is sent as text, e.g. the third constant gives
				// "2"; AddDeviceTask receives these eight values in exactly this order.
				new AddDeviceTask(activity).execute(new String[]{activity.androidId, activity.imei, activity.pseudoDeviceId, String.valueOf(AppState.getSession().connectionType.ordinal()), activity.versionName, activity.model, "1", activity.operatorName});
			}
		}
		catch(Exception e)
		{
			Utils.logErrorWithMessage(activity, e, getClass().getName());
		}
		
		Date tF=new Date(System.currentTimeMillis());
		Log.d("mua", tF.getTime()-tS.getTime()+" : asynCheckVersion onPostExecute");
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// Arrays.copyOf builds a real String[] from the Object[] params, so this works even when
		// execute was given separate String arguments; a non-String element would throw
		// ArrayStoreException.
		return fetchVersionInfo(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleVersionResult((Integer) result);
	}
}
