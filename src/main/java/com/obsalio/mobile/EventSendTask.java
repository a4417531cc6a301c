/*
 * Background task that posts one event through EventTracker.postEvent and always returns null.
 * postEvent already stores events it fails to deliver, so the catch here only logs what escapes
 * it.
 */
package com.obsalio.mobile;

import org.json.JSONObject;

class EventSendTask extends BackgroundTask {

    private final String eventName;
    private final JSONObject eventData;

    EventSendTask(ResponseCallback callback, String eventName, JSONObject data) {
        super(callback);
        this.eventName = eventName;
        this.eventData = data;
    }

    @Override
    public Object execute() {
        return sendEvent();
    }

    public Void sendEvent() {
        try {
            EventTracker.postEvent(eventName, eventData);
        } catch (Exception e) {
            Logger.debug(EventTracker.TAG, "Sending event is failed.", e);
        }
        return null;
    }
}
