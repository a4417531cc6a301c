/*
 * Registers the device with the remote service in the background, then decides on the UI thread
 * what comes next. doInBackground builds an HTTP GET from eight positional strings, parses the XML
 * reply and writes the device fields into the shared AppState session. It returns 1 once the reply
 * is parsed and 0 on any failure outside the per-field catches. onPostExecute reads the session's
 * imeiInCampaign flag: if set it starts GeoCheckTask, otherwise a result of 1 shows a blocking
 * dialog whose only button ends the process through ExitClickListener.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The input is the eight device strings, progress is unused, and the result is a 1 or 0 status
 * code.
 */
class AddDeviceTask extends AsyncTask<String, Integer, Integer> {

    final ActivityStart activity;

    AddDeviceTask(ActivityStart activity) {
	super();
	this.activity = activity;
    }

    /**
     * stringInfo needs at least eight entries in this fixed order: serial number, IMEI, model
     * number, connection type, app version, model name, app ID, operator name. Fewer entries throw
     * inside the try, so the task returns 0.
     */
    protected Integer doInBackground(String... stringInfo) {
	// Start time for the duration logged at the end; only successful runs reach that log, because
	// the catch returns early.
	Date taskTime = new Date(System.currentTimeMillis());
	try {

	    Uri.Builder uriBuilder = new Uri.Builder();
	    uriBuilder.scheme("http");
	    uriBuilder.authority(AppState.serverHost);
	    uriBuilder.path(AppState.servicePath);
	    // The id parameter selects the AddDevice operation on the shared service path, and
	    // Uri.Builder percent-encodes each value.
	    uriBuilder.appendQueryParameter("id", "AddDevice");
	    uriBuilder.appendQueryParameter("SeriNo", stringInfo[0]);
	    uriBuilder.appendQueryParameter("Imei", stringInfo[1]);
	    uriBuilder.appendQueryParameter("ModelNo", stringInfo[2]);
	    uriBuilder.appendQueryParameter("ConnectionType", stringInfo[3]);
	    uriBuilder.appendQueryParameter("AppVersion", stringInfo[4]);
	    uriBuilder.appendQueryParameter("DeviceModelName", stringInfo[5]);
	    uriBuilder.appendQueryParameter("AppID", stringInfo[6]);
	    uriBuilder.appendQueryParameter("OperatorName", stringInfo[7]);

	    String eurl = uriBuilder.toString();

	    URL url = new URL(eurl);
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    // This is a blocking network read and parse; a connection or XML error jumps to the outer
	    // catch and returns 0 before the session is touched.
	    Document doc = db.parse(new InputSource(url.openStream()));
	    doc.getDocumentElement().normalize();
	    NodeList itemNodes = doc.getElementsByTagName("Item");

	    // Device identity goes into the session only after the reply parsed, so a failed request
	    // leaves the earlier values in place.
	    AppState.getSession().serialNo = stringInfo[0];
	    AppState.getSession().imei = stringInfo[1];
	    AppState.getSession().deviceModel = stringInfo[2];
	    AppState.getSession().deviceModelName = stringInfo[5];

	    // Each Item overwrites the same session fields, so with several Items the last one wins.
	    // With no Items, deviceId, imeiInCampaign and remainingDays keep their earlier values, but
	    // the task still returns 1.
	    for (int i = 0; i < itemNodes.getLength(); i++) {
		Element e = (Element) itemNodes.item(i);
		// An Item without a DeviceID child makes item(0) null, and the exception reaches the outer
		// catch and returns 0, even though serial number and IMEI are already stored.
		NodeList propertyNodeElement = e.getElementsByTagName("DeviceID").item(0).getChildNodes();
		if (itemNodes.getLength() > 0) {
		    try {
			// A missing or non-numeric DeviceID is dropped without logging, unlike the two fields
			// below, whose failures are logged.
			AppState.getSession().deviceId = Integer.parseInt(propertyNodeElement.item(0).getNodeValue()
				.toString());
		    } catch (Exception ignore) {
		    }
		}
		// ===============================================
		propertyNodeElement = e.getElementsByTagName("ImeiInCampaing").item(0).getChildNodes();
		if (itemNodes.getLength() > 0) {
		    try {
			// Boolean.valueOf gives true only for the text "true" in any letter case; any other
			// text gives false.
			AppState.getSession().imeiInCampaign = Boolean.valueOf(propertyNodeElement.item(0)
				.getNodeValue().toString());
		    } catch (Exception ex) {
			Utils.logErrorWithMessage(activity, ex, this.getClass().getName());
		    }
		}
		// ===============================================
		propertyNodeElement = e.getElementsByTagName("ImeiFilmRemainingDays").item(0).getChildNodes();
		if (itemNodes.getLength() > 0) {
		    try {
			AppState.getSession().remainingDays = Integer.parseInt(propertyNodeElement.item(0)
				.getNodeValue().toString());
		    } catch (Exception ex) {
			Utils.logErrorWithMessage(activity, ex, this.getClass().getName());
		    }
		}
	    }
	} catch (Exception e) {
	    Utils.logErrorWithMessage(activity, e, this.getClass().getName());
	    return 0;
	}
	Date newTaskTime = new Date(System.currentTimeMillis());
	Long loggedTaskTime = newTaskTime.getTime() - taskTime.getTime();
	Log.d("mua", loggedTaskTime.toString() + " : asynAddDevice doInBackground");
	return 1;
    }

    /**
     * deviceIdInfo is the 1 or 0 returned by doInBackground.
     */
    protected void onPostExecute(Integer deviceIdInfo) {
	Date taskTime = new Date(System.currentTimeMillis());
	try {
	    // The flag is read whatever deviceIdInfo is, so a 0 result still starts GeoCheckTask if
	    // the flag is already true in the session.
	    if (AppState.getSession().imeiInCampaign) {
		GeoCheckTask geoTask = new GeoCheckTask(activity);
		geoTask.execute(new String[0]);
	    } else if (deviceIdInfo == 1) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		// The dialog is non-cancelable, so its only exit is the button, which terminates the
		// process.
		dialog.setCancelable(false);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(activity.getString(R.string.app_name));
		String alertStr = "Lütfen, Örnek Şirket Çağrı Merkezi'ni (000 00 00) arayarak, cihazınızın kaydını yaptırınız.";
		dialog.setMessage(alertStr);
		dialog.setInverseBackgroundForced(true);
		dialog.setNegativeButton("Tamam", new ExitClickListener(this));
		AlertDialog alert = dialog.create();

		alert.show();
	    }
	} catch (Exception e) {
	    Utils.logErrorWithMessage(activity, e, this.getClass().getName());
	}
	Date newTaskTime = new Date(System.currentTimeMillis());
	Long loggedTaskTime = newTaskTime.getTime() - taskTime.getTime();
	Log.d("mua", loggedTaskTime.toString() + " : asynAddDevice onPostExecute");
	super.onPostExecute(deviceIdInfo);
    }

}
