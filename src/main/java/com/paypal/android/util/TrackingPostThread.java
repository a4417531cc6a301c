/*
 * A background thread, started by its own constructor, that sends queued tracking URLs one at a
 * time as HTTP GET requests. It shares NetworkHandler.trackingQueue with producers, which must
 * notify that list after adding, or the thread keeps waiting.
 */
package com.paypal.android.util;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class TrackingPostThread extends Thread
{
    private boolean running = false;

    public TrackingPostThread() {
        start();
    }

    @Override
    public final void run()
    {
        while (true)
        {
            String theMsg = null;

            synchronized (NetworkHandler.trackingQueue) {
                if (NetworkHandler.trackingQueue.size() == 0) {
                    // After waking, the loop checks the queue again before taking anything, so
                    // spurious wakeups do no harm; interrupts are swallowed and the loop has no
                    // exit.
                    try { NetworkHandler.trackingQueue.wait(); } catch (java.lang.InterruptedException ie) {
                    }
                }
                else
                    theMsg = NetworkHandler.trackingQueue.remove(0);
            }
            if (theMsg != null)
            {
                // The request runs outside the lock, so producers are not blocked during the
                // network call; failures are logged and the loop goes on.
                HttpGet request = new HttpGet(theMsg);
                DefaultHttpClient comm = NetworkHandler.getHttpClient();
                try
                {
                    comm.execute(request);

                    com.paypal.android.MEP.DebugLog.info("NetworkHandler", "TrackingPostThread (), posted tracking " + theMsg);
                } catch (ClientProtocolException cpe) {
                    com.paypal.android.MEP.DebugLog.error("NetworkHandler", "TrackingPostThread (), exception " + cpe.getMessage());
                } catch (IOException ie) {
                    com.paypal.android.MEP.DebugLog.error("NetworkHandler", "TrackingPostThread (), exception " + ie.getMessage());
                }
            }
        }
    }
}
