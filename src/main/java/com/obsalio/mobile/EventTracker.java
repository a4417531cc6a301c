/*
 * Collects analytics events, sends each as its own POST, and keeps failed ones for a later bulk
 * retry. postEventOrQueue checks the key, starts an EventSendTask and schedules a flush; the task
 * calls postEvent, which adds stored app info, the session id and iid, and on a non-200 reply or
 * an exception stores the body under "UNSENDED_EVENTS" with a running counter. FlushHandler reads
 * these back through getUnsentEvents and hands them to BulkEventTask, which clears the store on
 * success. App open, app close and push-click helpers feed the same path with "nm:" keys.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obsalio.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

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

public class EventTracker {

    @SuppressWarnings("unchecked")
    private static JSONArray buildTimeSpentArray(Map timeSpent) {

        JSONArray tipsJsonArray = new JSONArray();

        Set keySet = timeSpent.keySet();

        for (Object s : keySet) {
            try {
                JSONObject json = new JSONObject();
                Long ts = ((ActivityTime) timeSpent.get(s)).duration / 1000;
                json.put((String) s, ts);
                tipsJsonArray.put(json);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tipsJsonArray;
    }

    protected static void onAppOpened() {
        sendOpenAppEvent();
    }

    @SuppressWarnings("rawtypes")
    protected static void sendCloseAppEvent(long start, long stop, Map timespent) {
        JSONObject data = new JSONObject();

        if (start != 0) {
            Long as = (stop - start) / 1000;
            if (as > 0) {
                markAppRegistered();
                try {
                    data.put("tas", as);
                    data.put("tips", buildTimeSpentArray(timespent));
                } catch (JSONException e) {
                    Logger.debug(TAG, "Sending event is failed. Invalid JSON.", e);
                }
            }
        }

        try {
            EventTracker.postEventOrQueue("nm:CloseAppEvent", data);
        } catch (ObsalioException e) {
            Logger.debug(TAG, "Sending event is failed.", e);
        }
    }

    public static void onActivityStarted(Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.onActivityStarted(activity);
    }

    public static void onActivityStopped(Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.onActivityStopped(activity);
    }

    /**
     * Strips the push extras so a later read of the same intent does not see them again; the click
     * event fires only when "push_clicked" holds that exact value, and removing the flag first
     * makes it fire once per intent.
     */
    public static void clearPushExtras(Intent intent) {
        if (intent != null) {
            intent.removeExtra("obsalio_push_type");
            intent.removeExtra("sip");
            intent.removeExtra("obsalio_vibration");
            intent.removeExtra("obsalio_sound_path");
            intent.removeExtra("collapse_key");
            intent.removeExtra("from");
            String flag = intent.getStringExtra("push_clicked");
            if (flag != null && flag.equals("push_clicked")) {
                intent.removeExtra("push_clicked");
                sendPushClickedEvent();
            }
        }
    }

    /**
     * Tracks an analytics-event.
     *
     * @param eventKey Any type of string for event key.
     * @param eventData Data which includes additional information. Can be null.
     *
     * @throws ObsalioException Throws exception when eventKey is empty.
     */
    public synchronized static void postEventOrQueue(final String eventKey, JSONObject eventData) throws ObsalioException {

        // A key for which StringUtils.isNotEmpty is false is rejected before anything is recorded
        // or queued.
        if (!StringUtils.isNotEmpty(eventKey)) {
            throw new ObsalioException(ErrorCode.EC_REQUIRED_FIELD, "Event key is required!");
        }
        if (isCustomEvent(eventKey)) {
            FeatureUsage.record("CUSTOM_EVENT");
        }
        if (eventData == null) {
            eventData = new JSONObject();
        }

        // A popup failure is logged and does not stop the event from being sent.
        try {
            PopupService.getInstance().removePopup(eventKey);
        } catch (ObsalioException e) {
            Logger.error(TAG, "Event can not be added to the pop up show list.", e);
        }

        // queueEvent returns as soon as the task starts, so the caller never learns whether
        // sending worked; scheduleFlush then sets up the retry of stored events.
        queueEvent(eventKey, eventData);
        scheduleFlush();
    }


    private static boolean isCustomEvent(String eventKey) {
        return !eventKey.startsWith("nm:");
    }

    @SuppressWarnings("unchecked")
    private static void sendPushClickedEvent() {
        JSONObject data = new JSONObject();
        try {
            data.put("pid", ObsalioIntentService.getPushId());
            data.put("pt", ObsalioIntentService.getPushType());

            // "as" is "0" only when no app open time is stored and the registered flag, which
            // sendCloseAppEvent sets, is true; any other case sends "1".
            if (getAppOpenTime() == 0 && isAppRegistered()) {
                data.put("as", "0");
            } else {
                data.put("as", "1");
            }
            EventTracker.postEventOrQueue("nm:PushClickedEvent", data);
        } catch (Exception e) {
            Logger.debug(TAG, "Error when sending app open analytic for push click.", e);
        }
    }

    private static void markAppRegistered() {
        LocalSession.getInstance(getContext()).put("ObsalioEvent", "APP_REGISTERED_TO_EVENT", Boolean.TRUE);
    }

    private static boolean isAppRegistered() {
        return LocalSession.getInstance(getContext()).getBoolean("ObsalioEvent", "APP_REGISTERED_TO_EVENT", false);
    }

    private static void sendOpenAppEvent() {

        JSONObject data = new JSONObject();
        try {
            EventTracker.postEventOrQueue("nm:OpenAppEvent", data);
        } catch (Exception e) {
            Logger.debug(TAG, "Sending app open event is failed.", e);
        }
    }


    /**
     * Shares the class lock with postEventOrQueue, so posts from several tasks run one at a time.
     * The stored "appInfoStr" is parsed fresh on each call and stamped with the current time and
     * session id; when it is absent or not parsable, "info" is left out.
     */
    static synchronized void postEvent(String eventKey, JSONObject data) {

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("et", eventKey);
        paramMap.put("data", data);

        JSONObject usj = null;
        String str = LocalSession.getInstance(getContext()).getString("generalSettings", "appInfoStr", null);
        if (str != null) {
            try {
                usj = new JSONObject(str);
                // appInfo request time
                usj.putOpt("cts", new Date().getTime());
                usj.put("sid", SessionManager.getSessionId());
            } catch (JSONException e) {
                Logger.debug(TAG, "Error when converting application info to JSONObject", e);
            }
        }

        if (usj != null) {
            paramMap.put("info", usj);
        }

        paramMap.put("iid", AppConfig.getIid());

        // Body shape is {"et": key, "data": payload, "info": app info if any, "iid": value}.
        JSONObject jo = new JSONObject(paramMap);

        Logger.info(TAG, jo.toString());

        // The session ends and popups reset before the request, so this happens even if sending
        // the close event fails.
        if (eventKey.equals("nm:CloseAppEvent")) {
            SessionManager.endSession();
            PopupService.reset();
        }

        HttpClient httpClient = null;
        HttpPost httpPost = null;
        try {

            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(AppConfig.apiUrl + "/event/1.0/fireEvent");
            ByteArrayEntity e = new ByteArrayEntity(jo.toString().getBytes("UTF-8"));

            e.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(e);
            httpPost.setHeader("X-obsalio-api-key", AppConfig.getApiKey(AppConfig.getContext()));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                Logger.info(TAG, eventKey + " sent!" + " Data :" + data.toString());
            } else {
                if(httpResponse != null )
                Logger.debug(TAG, "" + httpResponse.getStatusLine().getStatusCode());
                // A non-200 status, a null response and any exception all store the full body jo,
                // not just the payload, so the bulk send can replay it unchanged.
                handleSendFailure(eventKey, jo);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Sending event failed!", e);
            handleSendFailure(eventKey, jo);
        } finally {
            if (httpPost != null) {
                httpPost.abort();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    private static void handleSendFailure(final String eventKey, JSONObject jo) {
        Logger.error(TAG, eventKey + " can not be sent!");
        storeUnsentEvent(jo);
    }

    /**
     * Ids come from the stored counter plus one: with a count of 2 the event goes under
     * "event_id_3" and the counter becomes 3. The full body sits under "value", which
     * BulkEventTask unwraps.
     */
    private static void storeUnsentEvent(JSONObject jo) {

        JSONObject wrapper = new JSONObject();
        int newSize = getUnsentCount()+1;
        try {
            wrapper.put("value", jo);
            wrapper.put("eventId", "event_id_" + newSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LocalSession.getInstance(getContext()).put("UNSENDED_EVENTS","event_id_" + newSize, wrapper.toString());
        incrementUnsentCount();
    }



    /**
     * Returns null for a missing key or text that is not valid JSON, and getUnsentEvents skips
     * such entries.
     */
    private static JSONObject loadUnsentEvent(String key) {
        String jsonString = LocalSession.getInstance(getContext()).getString("UNSENDED_EVENTS", key, null);
        if(jsonString != null) {
            try {
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void clearUnsentEvents() {
        LocalSession.getInstance(getContext()).clear("UNSENDED_EVENTS");
    }

    protected static long getAppOpenTime() {
        return LocalSession.getInstance(getContext()).getLong("ObsalioEvent", "APP_OPEN_TIME", 0);
    }

    private static Context getContext() {
        return AppConfig.getContext();
    }

    private static void incrementUnsentCount() {
        LocalSession localSession = LocalSession.getInstance(getContext());
        localSession.put("UNSENDED_EVENTS", "UNSENDED_EVENT_SIZE", localSession.getInt("UNSENDED_EVENTS", "UNSENDED_EVENT_SIZE", 0) +1);
    }

    private static int getUnsentCount() {
        return LocalSession.getInstance(getContext()).getInt("UNSENDED_EVENTS", "UNSENDED_EVENT_SIZE", 0);
    }

    /**
     * Log tag shared with the task classes of this package.
     */
    static String TAG = "Obsalio Event";

    /**
     * Both are created on the first scheduleFlush and never reset here.
     */
    private static FlushTimer flushTimer;
    private static Handler handler;



    private static void queueEvent(final String eventKey, final JSONObject eventData) {
        // A null callback means the task result goes nowhere.
        EventSendTask task = new EventSendTask(null, eventKey, eventData);
        BackgroundTask.start(task);
    }

    static void sendBulkEvents(ArrayList list) {
        BulkEventTask task = new BulkEventTask(null, list);
        BackgroundTask.start(task);
    }

    /**
     * The handler and the timer are each built only once, and the timer's handler-based start runs
     * only at that moment; the context-based start runs on every call, the first included.
     */
    private static void scheduleFlush() {
        if(handler == null) {
            handler = new FlushHandler();
        }
        if(flushTimer == null) {
            flushTimer = new FlushTimer();
            flushTimer.start(handler, 0);
        }

        flushTimer.start(getContext());

    }

    /**
     * Reads from the counter value down to 0, newest first; id 0 is never written and missing ids
     * load as null, so both are skipped. With a count of 3 it tries event_id_3, 2, 1 and 0 and
     * returns three wrappers. A zero count returns an empty list without reading anything.
     */
    static ArrayList getUnsentEvents() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        if (getUnsentCount() != 0) {
            for (int i = getUnsentCount(); i >= 0; i--) {
                JSONObject event = loadUnsentEvent("event_id_" + i);
                if (event != null) {
                    list.add(event);
                }
            }
            return list;
        } else {
            return list;
        }
    }
}
