package com.paypal.android.util;

import com.zalravex.scocuk.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingPostThreadTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void postsEachQueuedTrackingUrl() {
        new TrackingPostThread();
        synchronized (NetworkHandler.trackingQueue) {
            NetworkHandler.trackingQueue.add("http://127.0.0.1/track?page=1");
            NetworkHandler.trackingQueue.add("http://127.0.0.1/track?page=2");
            NetworkHandler.trackingQueue.notify();
        }
        Host.until(() -> host.backend.requests.contains("/track?page=1") && host.backend.requests.contains("/track?page=2"));
    }
}
