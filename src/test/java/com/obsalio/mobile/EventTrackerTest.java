/*
 * Checks that EventTracker delivers events to the Host backend, and that it queues refused events
 * on disk until a timed flush. The queue lives in the UNSENDED_EVENTS file of LocalSession, which
 * holds a counter and one numbered entry per event. When the main looper is advanced by
 * FlushTimer.FLUSH_DELAY, all stored events are sent in one bulk request in the order they were
 * posted. After that the counter is back to 0 and the file is empty.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalravex.scocuk.Host;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void context() {
        AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the queued-event counter, which is 0 when nothing has been stored yet.
     */
    private static int stored() {
        return LocalSession.getInstance(AppConfig.getContext()).getInt("UNSENDED_EVENTS", "UNSENDED_EVENT_SIZE", 0);
    }

    @Test
    public void eventReachesTheServerWithTheApiKeyAndAnEmptyKeyIsRefused() throws Exception {
        try {
            // An empty key throws before anything is sent, so the backend is still empty when the
            // valid event is awaited.
            EventTracker.postEventOrQueue("", null);
            fail();
        } catch (ObsalioException e) {
            assertEquals("Event key is required!", e.getMessage());
        }
        EventTracker.postEventOrQueue("nm:TestEvent", new JSONObject().put("k", "v"));
        Host.until(() -> host.backend.events.size() == 1);
        JSONObject event = new JSONObject(host.backend.events.get(0));
        assertEquals("nm:TestEvent", event.getString("et"));
        assertEquals("v", event.getJSONObject("data").getString("k"));
        // The event must carry the same iid that AppConfig reports.
        assertEquals(AppConfig.getIid(), event.getString("iid"));
    }

    @Test
    public void refusedEventsAreStoredNumberedAndFlushedOldestFirstInOneBulk() throws Exception {
        // With a key the backend rejects, every post fails and the event is queued.
        host.backend.apiKey = "revoked";
        for (int i = 1; i <= 3; i++) {
            EventTracker.postEventOrQueue("nm:Event" + i, null);
            int count = i;
            // Waiting for each count before the next post fixes the store order, so the third post
            // becomes entry event_id_3.
            Host.until(() -> stored() == count);
        }
        LocalSession session = LocalSession.getInstance(AppConfig.getContext());
        assertEquals("event_id_3", new JSONObject(session.getString("UNSENDED_EVENTS", "event_id_3", null)).getString("eventId"));
        assertTrue(host.backend.events.isEmpty());

        // Restoring the accepted key alone sends nothing; only the flush timer fired below does.
        host.backend.apiKey = "scocuk-android-key";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FlushTimer.FLUSH_DELAY));
        // Both conditions are needed: the bulk has arrived and the counter has been reset to 0.
        Host.until(() -> host.backend.bulkEvents.size() == 1 && stored() == 0);
        JSONArray bulk = new JSONArray(host.backend.bulkEvents.get(0));
        assertEquals(3, bulk.length());
        for (int i = 0; i < 3; i++) {
            assertEquals("nm:Event" + (i + 1), bulk.getJSONObject(i).getString("et"));
        }
        assertTrue(session.getAll("UNSENDED_EVENTS").isEmpty());
    }
}
