/*
 * Feeds three URLs into NetworkHandler.trackingQueue and checks that TrackingPostThread fetches
 * each one with GET, in queue order. A URL whose connection fails is dropped without stopping the
 * ones after it. A local HttpServer answers with 204 and records every request it sees.
 */
package com.paypal.android.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zalravex.scocuk.Host;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingPostThreadTest {

    @Test
    public void getsEachQueuedUrlAndDropsOneThatFails() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        int closedPort;
        // The port is only borrowed and released at once, so connections to closedPort are
        // expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            String local = "http://127.0.0.1:" + server.getAddress().getPort();
            // Constructing the thread is the only setup step before the queue is filled; it is
            // expected to start serving the queue by itself.
            new TrackingPostThread();
            // The queue's monitor is held while all three URLs are added, so notify wakes the
            // consumer only after the whole batch is in place.
            synchronized (NetworkHandler.trackingQueue) {
                NetworkHandler.trackingQueue.add(local + "/track?page=1");
                NetworkHandler.trackingQueue.add("http://127.0.0.1:" + closedPort + "/track?page=2");
                NetworkHandler.trackingQueue.add(local + "/track?page=3");
                NetworkHandler.trackingQueue.notify();
            }
            Host.until(() -> seen.size() == 2);
            // Page 2 is missing, and page 3 still arrives after it, in the original order.
            assertEquals("[GET /track?page=1, GET /track?page=3]", seen.toString());
        } finally {
            server.stop(0);
        }
    }
}
