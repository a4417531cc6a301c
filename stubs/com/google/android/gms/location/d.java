// Stand-in for Google Play services (not served by any registry here): the location client. It
// connects at once and hands location updates on to Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class d {
    private final Context context;
    private final com.google.android.gms.common.c callbacks;
    private final Map<e, LocationListener> listeners = new HashMap<e, LocationListener>();
    private boolean connected;

    /**
     * The failed listener is ignored and never called, whereas the library reports failed
     * connections to it.
     */
    public d(Context context, com.google.android.gms.common.c callbacks, com.google.android.gms.common.d failedListener) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /** Connect: the callbacks hear of it on the main thread. */
    public void a() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.a(null);
            }
        });
    }

    /** Disconnect. */
    public void b() {
        connected = false;
    }

    /** Whether it is connected. */
    public boolean c() {
        return connected;
    }

    /** Request location updates; a new request for the same listener replaces the earlier one. */
    public void a(LocationRequest request, final e listener) {
        LocationListener forward = listeners.computeIfAbsent(listener, l -> location -> l.a(location));
        // Priority chooses between LocationManager's GPS and network providers, where the library
        // delivers updates through its own fused provider.
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager().requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forward, Looper.getMainLooper());
    }

    /** Remove location updates. */
    public void a(e listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager().removeUpdates(forward);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
