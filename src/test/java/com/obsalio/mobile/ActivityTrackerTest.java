/*
 * Drives two activities through start and stop under Robolectric and checks the events that the
 * Host rule's backend records. The first start must send exactly one nm:OpenAppEvent. Only the
 * last stop may send nm:CloseAppEvent, with bounds checked on its tas value and on its
 * ObsalioActivity entry. A later marker event confirms that the session id has changed.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravex.scocuk.Host;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void firstStartOpensTheAppAndLastStopClosesItOnce() throws Exception {
        ActivityController<ObsalioActivity> first = Robolectric.buildActivity(ObsalioActivity.class).setup();
        ActivityController<ObsalioActivity> second = Robolectric.buildActivity(ObsalioActivity.class).setup();
        // Both activities are already set up here, yet only one event is awaited, so the second
        // start must not send another open event.
        Host.until(() -> host.backend.events.size() == 1);
        assertEquals("nm:OpenAppEvent", new JSONObject(host.backend.events.get(0)).getString("et"));
        String session = SessionManager.getSessionId();

        // The pause of just over one second comes before the lower bound of 1 asserted on tas.
        Thread.sleep(1100);
        first.pause().stop();
        second.pause().stop();
        // This repeated stop call for an activity that is already stopped must not send anything:
        // the marker must later land at index 2.
        EventTracker.onActivityStopped(second.get());
        Host.until(() -> host.backend.events.size() == 2);
        JSONObject close = new JSONObject(host.backend.events.get(1));
        assertEquals("nm:CloseAppEvent", close.getString("et"));
        assertTrue(close.getJSONObject("data").getLong("tas") >= 1);
        assertTrue(close.getJSONObject("data").getJSONArray("tips").getJSONObject(0).getLong("ObsalioActivity") >= 2);
        // An open time of 0 after the close shows that no open period is still being tracked.
        assertEquals(0, EventTracker.getAppOpenTime());
        // The close event ended the session; a later open gets a new one.
        EventTracker.postEventOrQueue("nm:Marker", null);
        Host.until(() -> host.backend.events.size() == 3);
        assertEquals("nm:Marker", new JSONObject(host.backend.events.get(2)).getString("et"));
        assertFalse(session.equals(SessionManager.getSessionId()));
    }
}
