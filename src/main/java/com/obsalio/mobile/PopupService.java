/*
 * Fetches popup notifications from the push API, turns them into PushMessage objects and keeps
 * them in two places: the raw JSON array in a file cache and per-type lists in the static map.
 * syncPopups runs getPopups in the background through PopupFetchTask. removePopup drops one type
 * from the map and refills it from the file cache, or, if that file has no text, from a new fetch
 * whose PopupUpdateCallback later calls storePopups. While enabled is false, getPopups returns an
 * empty list and removePopup does nothing.
 */
package com.obsalio.mobile;

import com.obsalio.mobile.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupService {
    static String TAG = "Obsalio Popup Service";
    /**
     * Maps a popup type to its PushMessage list; puts and removes are synchronized on the map
     * itself.
     */
    protected static Map cache = new HashMap();
    private static boolean enabled = false;

    private static PopupService instance;
    private static long expiryTime = Long.MAX_VALUE;

    private PopupService() {
    }

    protected static PopupService getInstance() {
        if (instance == null) {
            instance = new PopupService();
        }

        return instance;
    }

    /**
     * An entry with a missing or wrongly typed key throws JSONException and is logged and skipped,
     * so the other entries are still returned.
     */
    private static List<PushMessage> parsePopups(JSONArray jsonArray) {
        List<PushMessage> popups = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);

                PushMessage popup = new PushMessage();
                popup.setType(obj.getString("eventType"));
                popup.setMessage(obj.getString("richPushHtml"));
                popup.setMessageId(obj.getString("notificationId"));
                popup.setTitle(obj.getString("title"));
                popup.setEndDate(new Date(Long.parseLong(obj.getString("createDate"))));
                popup.setStartDate(new Date(Long.parseLong(obj.getString("sendDate"))));
                popup.setSilent(obj.getString("readStatus").equals("READ"));
                popup.setTrigger(obj.getString("autoTriggerOption"));
                popups.add(popup);
            } catch (JSONException e) {
                Logger.error(TAG, "Invalid JSON", e);
            }
        }
        return popups;
    }

    public static void syncPopups(ResponseCallback callback) {
        BackgroundTask.start(new PopupFetchTask(callback));
    }

    // Keeps only the popups of the given type and caches them under that type.
    final void storePopups(List popups, String id) {
        // Non-matching popups are collected first and removed afterwards, since removing while
        // iterating would throw ConcurrentModificationException; the caller's list itself is
        // changed. Example: [A of type "x", B of type "y"] with id "x" caches "x" → [A], while an
        // empty result caches nothing.
        List popupsToDelete = new ArrayList();
        for (Iterator iterator = popups.iterator(); iterator.hasNext(); ) {
            PushMessage p = (PushMessage) iterator.next();
            if (!id.equals(p.getType())) {
                popupsToDelete.add(p);
            }
        }

        popups.removeAll(popupsToDelete);
        if (popups.size() > 0) {
            synchronized (cache) {
                cache.put(id, popups);
            }
        }
    }

    public static void reset() {
        // Clears the flag, the singleton and the memory map, but not the file cache.
        if (enabled) {
            enabled = false;
            instance = null;
            cache.clear();
        }
    }

    public static List<PushMessage> getPopups() throws ObsalioException {
        List popups = new ArrayList();
        if (!enabled)
            return popups;

        HashMap parameters = new HashMap();
        parameters.put("max", String.valueOf(Integer.MAX_VALUE));
        parameters.put("pushType", "POPUP");
        String response = HttpApiClient.sendGetRequest(AppConfig.apiUrl + "/push/1.1/notification", parameters);

        // The old file is deleted before the response is checked, so a blank reply also leaves no
        // file cache.
        FileCache.delete(FileCache.getFile("ObsalioPopupList"));

        if (StringUtils.hasText(response)) {

            JSONArray array;
            try {
                array = new JSONObject(response).getJSONArray("result");
            } catch (JSONException e) {
                throw new ObsalioException(ErrorCode.EC_INVALID_JSON, "JSON is invalid.");
            }

            if (array != null) {
                // An empty "result" array returns early, without a file write or onPopupsUpdated;
                // a failed write is only logged and parsing still goes on.
                if (array.length() > 0) {
                    String popupsString = array.toString();
                    try {
                        FileCache.write(FileCache.getFile("ObsalioPopupList"), popupsString);
                    } catch (IOException e) {
                        Logger.error(TAG, "Exception occurred while adding popups to cache.", e);
                    }
                } else
                    return new ArrayList<>();
            }

            Obsalio.onPopupsUpdated();
            popups = parsePopups(array);
        }
        return popups;
    }

    // Reloads the popups of the given type from the file cache, or from the server when the cache is empty.
    protected void removePopup(String id) throws ObsalioException {
        // The type's entry is removed first, so if the reload brings no popups of that type the
        // entry stays absent.
        if (enabled) {
            synchronized (cache) {
                if (cache.containsKey(id)) {
                    cache.remove(id);
                }
            }


            String cachedString;
            try {
                cachedString = FileCache.read(FileCache.getFile("ObsalioPopupList"), expiryTime);
            } catch (IOException e) {
                Logger.error(TAG, "Exception occurred while reading popups from cache.", e);
                cachedString = null;
            }
            try {
                if (StringUtils.hasText(cachedString)) {
                    JSONArray array = new JSONArray(cachedString);
                    storePopups(parsePopups(array), id);
                } else {
                    // Here the refresh is asynchronous: this returns at once and storePopups runs
                    // later from the callback.
                    syncPopups(new PopupUpdateCallback(this, id));
                }
            } catch (JSONException e) {
                // Only parsing the cached text as an array can throw here, since parsePopups
                // catches its own per-entry errors.
                e.printStackTrace();
            }
        }
    }


}
