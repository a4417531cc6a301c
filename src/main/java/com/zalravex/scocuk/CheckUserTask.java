/*
 * Checks the stored login against the server in the background and copies the returned user fields
 * into UserSession's static fields. doInBackground sends the email, password and device id and
 * parses every item element. onPostExecute then does one of two things: when Retval is -1 it wipes
 * the local user and the session, and otherwise it starts CheckActivationTask with the same input
 * string.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.zalravex.scocuk.network.XmlFetcher;

public class CheckUserTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * retval stays empty unless an item supplies Retval, so even a failed fetch leads to
	 * CheckActivationTask in onPostExecute.
	 */
	String retval = "", retText = "", input;

	@Override
	protected Integer doInBackground(String... input) {
		this.input = input[0];
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", "CheckUser");
			params.put("BundleIdentifier", "SamsungKids");
			params.put("Mail", UserSession.email);
			params.put("sifre", UserSession.password);
			params.put("DeviceID", String.valueOf(AppState.getSession().deviceId));
			Document doc = XmlFetcher.fetchDocument(params);

			NodeList nodeList = doc.getElementsByTagName("item");
			// Each item overwrites the same static fields, so with several items the last one
			// wins; a missing tag makes item(0) null, and the resulting exception ends the loop,
			// leaves the fields already set in place and returns 0.
			for (int t = 0; t < nodeList.getLength(); t++) {
				Element item = (Element) nodeList.item(t);
				NodeList nl = item.getElementsByTagName("UserID").item(0).getChildNodes(); 
					if (nl.item(0) != null) {
						UserSession.userId = Integer.parseInt(nl.item(0).getNodeValue().toString());
					}
				nl = item.getElementsByTagName("Name").item(0).getChildNodes(); 
					if (nl.item(0) != null) {
						UserSession.name = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("Surname").item(0).getChildNodes();
					if (nl.item(0) != null) {
						UserSession.surname = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("Email").item(0).getChildNodes();
					if (nl.item(0) != null) {
						UserSession.email = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("tel").item(0).getChildNodes();
					if (nl.item(0) != null) {
						UserSession.phone = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("Retval").item(0).getChildNodes();
					if (nl.item(0) != null) {
						retval = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("Rettext").item(0).getChildNodes();
					if (nl.item(0) != null) {
						retText = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("Status").item(0).getChildNodes();
					if (nl.item(0) != null) {
						UserSession.status = nl.item(0).getNodeValue().toString();
					}
				nl = item.getElementsByTagName("isActivated").item(0).getChildNodes();
					if (nl.item(0) != null) {
						// Boolean.valueOf gives true only for the text true, ignoring case; any
						// other text sets false.
						UserSession.isActivated = Boolean.valueOf(nl.item(0).getNodeValue().toString());
					}
				nl = item.getElementsByTagName("isTelNoActivated").item(0).getChildNodes();
					if (nl.item(0) != null) {
						UserSession.telNoActivated = Integer.valueOf(nl.item(0).getNodeValue().toString());
					}
				}
		} catch (Exception e) {
			Log.d("mua","Error on asynCheckUser.doInBackground : " + e.getMessage());
			// The 0 or 1 result is passed to onPostExecute, which does not consult it.
			return 0;
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		try {
			// A Retval of -1 deletes the stored user row with id 0 and resets every session field
			// to empty, 0, false or status 0.
			if (retval.equals("-1")) {
				ActivityHelper helper = new ActivityHelper(UILApplication.appContext);
					helper.deleteUser(0L);
					helper.close();
					UserSession.isActivated = false;
					UserSession.userName = "";
					UserSession.phone = "";
					UserSession.email = "";
					UserSession.userId = 0;
					UserSession.name = "";
					UserSession.password = "";
					UserSession.surname = "";
					UserSession.telNoActivated = 0;
					UserSession.status = "0";
			} 
			else {
				(new CheckActivationTask()).execute(input);
			}
		} catch (Exception e) {
			Log.d("mua","Error on asynCheckUser.onPostExecute : " + e.getMessage());
		}
		
		super.onPostExecute(result);
	}
}
