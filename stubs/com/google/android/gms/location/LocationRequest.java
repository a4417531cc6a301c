// Stand-in for Google Play services (not served by any registry here): a location request.
package com.google.android.gms.location;

public class LocationRequest {
    /** Priority 100: high accuracy, answered by GPS; the others by the network provider. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    long fastestInterval;
    float smallestDisplacement;
    int priority;

    /**
     * The new request leaves interval, displacement and priority at zero, unlike the library's,
     * whose request starts with non-zero defaults.
     */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** Interval in ms. */
    public LocationRequest a(long interval) {
        this.interval = interval;
        return this;
    }

    /** Smallest displacement in metres. */
    public LocationRequest a(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }

    /** Fastest interval in ms. */
    public LocationRequest b(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }
}
