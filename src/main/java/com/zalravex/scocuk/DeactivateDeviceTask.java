/*
 * Asks the service to deactivate a device in the background while a progress dialog shows over the
 * settings activity. When the request finishes, it starts a device list refresh and closes the
 * dialog. onPreExecute shows the dialog on the UI thread. doInBackground builds the request URL
 * from the AppState host and path and parses the XML reply. onPostExecute runs whatever the
 * outcome. The result is 1 when the request and parsing succeed and 0 on any exception.
 */
package com.zalravex.scocuk;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class DeactivateDeviceTask extends AsyncTask<String, Void, Integer> {

    final ActivitySettings settings;
    ProgressDialog progressDialog;

    DeactivateDeviceTask(ActivitySettings settings) {
        this.settings = settings;
        // The dialog is created once here so that onPreExecute and onPostExecute show and dismiss
        // the same instance.
        progressDialog = new ProgressDialog(settings.activity);
    }

    protected Integer doInBackground(String... params) {
        try {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http").authority(AppState.serverHost)
                    .path(AppState.servicePath);
            builder.appendQueryParameter("id", "DeactiveDevice");
            // params[0] is the device id supplied by the caller; if no parameter is passed, the
            // exception makes the task return 0.
            builder.appendQueryParameter("ActiveDeviceID", params[0]);
            URL u = new URL(builder.toString());

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(u.openStream());

            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();

            NodeList nodes = doc.getElementsByTagName("item");

            // Each item must contain result and resultText elements, and resultText must hold an
            // integer; a missing tag or a non-numeric value throws, stops the loop and yields 0.
            for (int i = 0; i < nodes.getLength(); i++) {
                ItemBase item = new ItemBase();
                Element element = (Element) nodes.item(i);
                NodeList itemTitle = element.getElementsByTagName("result")
                        .item(0).getChildNodes();
                if (itemTitle.item(0) != null) {
                    item.name = itemTitle.item(0).getNodeValue()
                            .toString();
                }
                NodeList itemRank = element
                        .getElementsByTagName("resultText").item(0)
                        .getChildNodes();
                if (itemRank.item(0) != null) {
                    item.order = Integer.parseInt(itemRank.item(0)
                            .getNodeValue().toString());
                }
            }
        } catch (Exception e) {
            Log.d("mua", "asynDeactivateDevice doInBackground error : "
                    + e.toString());
            return 0;
        }
        return 1;
    }

    protected void onPostExecute(Integer result) {
        // The refresh starts whether deactivation returned 1 or 0, and it runs before the dialog
        // is dismissed.
        new DeviceListTask(null).execute("");
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage(settings.activity
                .getString(R.string.loading));
        progressDialog.show();
        super.onPreExecute();
    }

}
