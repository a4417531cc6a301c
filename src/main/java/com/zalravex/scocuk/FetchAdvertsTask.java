/*
 * Loads the advertisements for the content open in ActivityPlayer, then starts playback. In the
 * background it clears the activity's advertisement list. Unless the content already carries an ad
 * link, it sends a signed GetAdv request with user, content and device details and turns each adv
 * element of the XML reply into an ItemInfo. On the UI thread, onPostExecute closes any open
 * dialogs, records whether an ad exists, publishes the list to AppState, picks the first ad as
 * current and calls playVideo. doInBackground returns 1 on success or when the fetch is skipped,
 * and 0 on any failure.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.zalravex.scocuk.custom.model.ItemInfo;
import com.zalravex.scocuk.network.ServiceType;
import com.zalravex.scocuk.network.XmlFetcher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class FetchAdvertsTask extends AsyncTask<String, Void, Integer> {

    final ActivityPlayer activity;

    FetchAdvertsTask(ActivityPlayer activity) {
        this.activity = activity;
    }

    protected Integer doInBackground(String... params) {
        try {
            // The list is cleared before the ad link check, so content with its own ad link always
            // ends with an empty list and advertisementState 0.
            activity.advertisements.clear();
            if (activity.content.adLink != null) {
                return 1;
            }
            Map<String, String> pars = new HashMap<>();
            pars.put("type", "GetAdv");
            pars.put("userId", String.valueOf(UserSession.userId));
            pars.put("productId", activity.content.name);
            pars.put("platformId", "2");
            pars.put("projectId", "2");
            pars.put("imei", AppState.getSession().imei);
            pars.put("modelName", AppState.getSession().deviceModelName);
            pars.put("modelNo", AppState.getSession().deviceModel);
            pars.put("apiLevel", String.valueOf(AppState.getSession().sdkVersion));
            pars.put("deviceId", String.valueOf(AppState.getSession().deviceId));
            pars.put("screenHeight", String.valueOf(AppState.getSession().screenHeight));
            pars.put("screenWidth", String.valueOf(AppState.getSession().screenWidth));
            // The hash covers the map as filled so far; auth is added only afterwards, and any
            // parameter put after this line would not be part of the hash.
            String hash = Utils.signParameters(pars);
            pars.put("auth", hash);
            Document doc = XmlFetcher.fetchDocumentOfType(pars, ServiceType.advertisement);
            NodeList nodes = doc.getElementsByTagName("adv");
            for (int i = 0; i < nodes.getLength(); i++) {
                ItemInfo item = new ItemInfo();
                Element element = (Element) nodes.item(i);
                // ContentID, ContentUrl, SkipTime, PlatformID and CreateDate must exist in every
                // adv element. If one is missing, item(0) is null and the exception ends the whole
                // loop: ads added in earlier iterations stay in the list, but the task returns 0.
                NodeList resId = element.getElementsByTagName("ContentID").item(0).getChildNodes();
                if (resId.item(0) != null) {
                    item.setContentId(Integer.parseInt(resId.item(0).getNodeValue().toString()));
                }
                NodeList itemName = element.getElementsByTagName("ContentUrl").item(0).getChildNodes();
                if (itemName.item(0) != null) {
                    item.setContentUrl(itemName.item(0).getNodeValue().toString());
                }
                // ClickUrl is the only optional tag, so its presence is checked before its text is
                // read.
                if (element.getElementsByTagName("ClickUrl").item(0) != null) {
                    NodeList itemDesc = element.getElementsByTagName("ClickUrl").item(0).getChildNodes();
                    if (itemDesc.item(0) != null) {
                        item.setClickUrl(itemDesc.item(0).getNodeValue().toString());
                    }
                }
                NodeList itemSize = element.getElementsByTagName("SkipTime").item(0).getChildNodes();
                if (itemSize.item(0) != null) {
                    item.setSkipTime(Integer.parseInt(itemSize.item(0).getNodeValue()
                            .toString()));
                }
                NodeList itemId = element.getElementsByTagName("PlatformID")
                        .item(0).getChildNodes();
                if (itemId.item(0) != null) {
                    item.setPlatformId(Integer.parseInt(itemId.item(0)
                            .getNodeValue().toString()));
                }
                NodeList itemDate = element.getElementsByTagName("CreateDate")
                        .item(0).getChildNodes();
                if (itemDate.item(0) != null) {
                    // The pattern has no zone or fraction part, so the text is read in the
                    // device's default time zone, and any other shape throws and ends the loop.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss");
                    Date date = dateFormat.parse(itemDate.item(0)
                            .getNodeValue().toString());
                    item.setDate(date);
                }
                // SessionID is read in its own try block, so a missing or non-numeric value only
                // sets -1 instead of dropping the ad. An empty element leaves the session id
                // unset.
                try {
                    NodeList itemGenre = element.getElementsByTagName(
                            "SessionID").item(0).getChildNodes();
                    if (itemGenre.getLength() > 0) {
                        item.setSessionId(Integer.parseInt(itemGenre.item(0).getNodeValue().toString()));
                    }
                } catch (Exception exc) {
                    item.setSessionId(-1);
                }
                activity.advertisements.add(item);
            }
        } catch (Exception e) {
            Log.d("mua", this.getClass().getSimpleName() + " doInBackground  : " + e.toString());
            return 0;
        }
        return 1;
    }

    protected void onPostExecute(Integer result) {
        try {
            if (activity.errorDialog != null) {
                activity.errorDialog.dismiss();
            }
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            if (ActivityPlayer.sharedProgressDialog != null && ActivityPlayer.sharedProgressDialog.isShowing()) {
                ActivityPlayer.sharedProgressDialog.dismiss();
            }
            // State 1 means at least one ad was collected; the first ad in the list then becomes
            // the current advertisement, otherwise it is null.
            activity.advertisementState = activity.advertisements.size() > 0 ? 1 : 0;
            AppState.advertisements = activity.advertisements;
            activity.advertisement = activity.advertisementState == 1 ? (ItemInfo) AppState.advertisements.get(0) : null;
            // With no ad and the newer player, the buffering spinner replaces the play button and
            // the overlay before playVideo runs.
            if (activity.advertisementState == 0 && !activity.useLegacyPlayer) {
                activity.bufferingProgress.setVisibility(View.VISIBLE);
                activity.playButton.setVisibility(View.GONE);
                activity.controlLayout.setVisibility(View.GONE);
            }
            // playVideo is called whatever doInBackground returned, so a failed fetch does not
            // block playback.
            activity.playVideo();
        } catch (Exception e) {
            Log.d("mua",
                    this.getClass().getSimpleName()
                            + " onPostExecute  : " + e.toString());
        }
        super.onPostExecute(result);
    }
}
