/*
 * Runs LocationService and then GeofenceService through the same scenario. Each is created,
 * started twice and given a simulated location, after which it is expected to stop itself exactly
 * once. After destroy, a second location must cause no further stop. A marker event then shows
 * that no location event reached the backend before it. The backend's event list keeps growing
 * across the loop, so the marker for pass i is at index i.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.zalravex.scocuk.Host;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void theRefusedPlanStopsTheServiceAndSendsNoLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the application before either service is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppConfig.setContext(app);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Class<?>[] services = {LocationService.class, GeofenceService.class};
        for (int i = 0; i < services.length; i++) {
            Class<? extends Service> type = services[i].asSubclass(Service.class);
            // The two startCommand calls use start ids 1 and 2; a single stop is still expected
            // afterwards.
            ServiceController<? extends Service> service = Robolectric.buildService(type, new Intent(app, type)).create().startCommand(0, 1).startCommand(0, 2);
            Host.until(() -> true);
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            // The latitude differs per pass (41.0, then 42.0), so each service gets its own
            // position.
            location.setLatitude(41.0 + i);
            location.setLongitude(29.0);
            shadowOf(locations).simulateLocation(location);
            Intent[] stopped = new Intent[1];
            Host.until(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
            assertEquals(type.getName(), stopped[0].getComponent().getClassName());
            service.destroy();
            location.setLatitude(50.0);
            // 600_000_000_000 ns is 600 seconds of elapsed realtime. The later location is newer
            // and farther away, yet it must not trigger another stop.
            location.setElapsedRealtimeNanos(600_000_000_000L);
            shadowOf(locations).simulateLocation(location);
            Host.until(() -> true);
            // One listener, gone after destroy: the fix asked for one stop and no more.
            assertNull(shadowOf(app).getNextStoppedService());
            // Events are sent one after another: the refused plan sends no location event before the marker.
            EventTracker.postEventOrQueue("nm:Marker", null);
            // A copy of i is needed because the lambda below can only capture an effectively final
            // value.
            int count = i + 1;
            Host.until(() -> host.backend.events.size() == count);
            assertEquals("nm:Marker", new JSONObject(host.backend.events.get(i)).getString("et"));
        }
    }
}
