/*
 * Sends a batch of stored, unsent events in one POST to the bulk endpoint and, on a 200 reply,
 * wipes the whole store. EventTracker.sendBulkEvents supplies the list from getUnsentEvents, and
 * each entry is a wrapper whose "value" holds a full request body. execute runs the send and
 * always yields null.
 */
package com.obsalio.mobile;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BulkEventTask extends BackgroundTask {

    /**
     * Wrappers as written by EventTracker.storeUnsentEvent; an entry that is not a JSONObject
     * fails the cast in sendBulk, and the outer catch only logs it.
     */
    private final ArrayList events;

    BulkEventTask(ResponseCallback callback, ArrayList list) {
        super(callback);
        this.events = list;
    }

    @Override
    public Object execute() {
        return sendBulk();
    }

    public Void sendBulk() {
        HttpClient httpClient = null;
        HttpPost httpPost = null;

        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(AppConfig.apiUrl + "/event/1.0/fireEvent/bulk");

            JSONArray bulkEventArray = new JSONArray();

            // Walks the list from last to first, and getUnsentEvents loads the highest id first,
            // so the array ends up oldest first: ids loaded as 3,2,1 are sent as 1,2,3. An entry
            // without "value" is skipped instead of failing the batch.
            for (int i = events.size()-1; i >= 0; i--) {
                JSONObject jsonObject = (JSONObject) events.get(i);
                try {
                    bulkEventArray.put(jsonObject.getJSONObject("value"));
                } catch (JSONException e) {
                    Logger.debug(EventTracker.TAG, "Event can not be added to bulk event list.");
                }
            }

            ByteArrayEntity e = new ByteArrayEntity(bulkEventArray.toString().getBytes("UTF-8"));
            e.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(e);
            httpPost.setHeader("X-obsalio-api-key", AppConfig.getApiKey(AppConfig.getContext()));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only 200 counts as delivered; any other status or a null response is just logged,
            // and the events stay stored for the next flush.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                Logger.info(EventTracker.TAG, "Bulk event" + " sent!" + " Data :" + bulkEventArray.toString());
                // Clears the whole "UNSENDED_EVENTS" file, counter included, so the next failed
                // event is stored again as event_id_1.
                EventTracker.clearUnsentEvents();
            } else {
                if(httpResponse != null )
                    Logger.debug(EventTracker.TAG, "" + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            Logger.error(EventTracker.TAG, "Sending bulk event failed!", e);
        } finally {
            // Aborting frees the connection even though the response body was never read; the
            // manager is then shut down because every call builds its own client.
            if (httpPost != null) {
                httpPost.abort();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }
}
