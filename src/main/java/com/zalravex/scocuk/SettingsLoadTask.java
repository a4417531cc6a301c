/*
 * Loads app-wide settings from the service at startup, then hands off to a version check.
 * doInBackground fetches the Settings document through XmlFetcher and copies FilmDays,
 * VersiyonText, ImageResizerAddress and PasswordReminderText into static fields of AppConstants
 * and AppState. Later code, such as ProductAdapter's image URLs, depends on those fields.
 * onPostExecute starts VersionCheckTask with the ActivityStart's versionName. Both steps log their
 * elapsed milliseconds.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zalravex.scocuk.network.XmlFetcher;

class SettingsLoadTask extends AsyncTask<String,Void,Integer> 
{
	final ActivityStart activity;
	
	SettingsLoadTask(ActivityStart oActivity)
    {
        this.activity = oActivity;
    }

    @Override
    protected Integer doInBackground(String... params) 
    {
    	return loadSettings(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) 
    {
    	openNextScreen(result);
    }
    
    protected Integer loadSettings(String... params)
    {
        Integer toReturn = 1;
        //Log Timer
        Date startDateTime = new Date(System.currentTimeMillis());

		try 
		{ 
			HashMap<String,String> parameters = new HashMap<String,String>();
			parameters.put("id", "Settings");

			Document document = XmlFetcher.fetchDocument(parameters);

			// Uses lowercase "item", unlike the "Item" tag in the other tasks;
			// getElementsByTagName is case-sensitive.
			NodeList nodeList = document.getElementsByTagName("item");

			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				// A missing tag makes item(0) null and throws here, outside the per-field try.
				// Control then jumps to the outer catch and skips all remaining fields.
				NodeList elements = element.getElementsByTagName("FilmDays").item(0).getChildNodes();
				if (nodeList.getLength() > 0) {
					// An empty element has no text child, so item(0) is null. The per-field catch
					// logs it and the previous value stays.
					try { AppConstants.filmDays = elements.item(0).getNodeValue().toString(); } catch(Exception ex) { Utils.logErrorWithMessage(this.activity, ex, getClass().getName()); }
				}
				elements = element.getElementsByTagName("VersiyonText").item(0).getChildNodes();
				if (nodeList.getLength() > 0) {
					try { AppConstants.versionText = elements.item(0).getNodeValue().toString(); } catch(Exception ex) { Utils.logErrorWithMessage(this.activity, ex, getClass().getName()); }
				}
				elements = element.getElementsByTagName("ImageResizerAddress").item(0).getChildNodes();
				if (nodeList.getLength() > 0) {
					try { AppConstants.imageResizerAddress = elements.item(0).getNodeValue().toString(); } catch(Exception ex) { Utils.logErrorWithMessage(this.activity, ex, getClass().getName()); }
				}
				elements = element.getElementsByTagName("PasswordReminderText").item(0).getChildNodes();
				if (nodeList.getLength() > 0) {
					try { AppState.passwordReminderText = elements.item(0).getNodeValue().toString(); } catch(Exception ex) { Utils.logErrorWithMessage(this.activity, ex, getClass().getName()); }
				}
			}
		} catch (Exception e) { AppConstants.filmDays = ""; Utils.logErrorWithMessage(this.activity, e, getClass().getName()); }
		
		//Log Timer
		long endTime = System.currentTimeMillis();
        long milliseconds = endTime - startDateTime.getTime();
        Log.d("mua", milliseconds + " : asyncGetSettings doInBackground");
        
        return toReturn;
    }
    
	protected void openNextScreen(Integer result)
	{
    	//Log Timer
        Date startDateTime = new Date(System.currentTimeMillis());

		String versionName = "";
        try
        {
        	// versionName comes from the start activity. If anything here throws, it is logged and
        	// no version check starts.
        	versionName = activity.versionName;
            VersionCheckTask task = new VersionCheckTask(this.activity);
            task.execute(versionName);
        }
        catch (Exception ex) { Utils.logErrorWithMessage(this.activity, ex, getClass().getName()); }

		long endTime = System.currentTimeMillis();
        long milliseconds = endTime - startDateTime.getTime();
        Log.d("mua", milliseconds + " : asyncGetSettings onPostExecute");
        
        super.onPostExecute(result);
	}
}
