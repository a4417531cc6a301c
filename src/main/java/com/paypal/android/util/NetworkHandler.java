/*
 * Non-instantiable; its only state is the shared static list, and since ArrayList has no locking
 * of its own, readers too must hold the list's monitor.
 */
package com.paypal.android.util;

import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The queue of tracking URLs that TrackingPostThread posts, and the HTTP client it posts with.
 * Producers add to trackingQueue and notify it while holding its lock.
 */
final class NetworkHandler {

    static final ArrayList<String> trackingQueue = new ArrayList<String>();

    private NetworkHandler() {
    }

    /**
     * A new client each time: a tracking response is never read, so no connection is shared.
     */
    static DefaultHttpClient getHttpClient() {
        // Every call builds a new client with default settings.
        return new DefaultHttpClient();
    }
}
