/*
 * Sends a RICH push as an ordered C2DM receive broadcast and follows it through the whole path. It
 * expects a notification with id 1 that opens PushActivity. The activity must load the pushed HTML
 * into its WebView and report nothing pending. Exactly one nm:PushClickedEvent must be sent, with
 * pid taken from the sip extra. Pressing back must then start ActivityStart.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zalravex.scocuk.ActivityStart;
import com.zalravex.scocuk.Host;
import com.zalravex.scocuk.PushActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkPushTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void richPushIsNotifiedClickedOnceAndShownBeforeTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The sip value "42" must come back as pid in the click event, and the message text
        // becomes the notification text.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("sip", "42").putExtra("obsalio_push_type", "RICH")
                .putExtra("message", "Yeni bölümler").putExtra("richPushHtml", "<h1>Merhaba</h1>"), null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.until(() -> shadowOf(notifications).getNotification(1) != null);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Yeni bölümler", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the content PendingIntent is what a tap would deliver, and it is
        // reused to launch PushActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());

        PushActivity push = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        WebView page = (WebView) push.findViewById(com.zalravex.scocuk.R.id.push_view);
        Host.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h1>Merhaba</h1>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Once the page is shown, RichPush must report nothing pending.
        assertFalse(RichPush.isPending());

        // The extras are cleared before the marker is posted. The count below would expose a
        // second click event caused by the same intent.
        EventTracker.clearPushExtras(opened);
        EventTracker.postEventOrQueue("nm:Marker", null);
        // Waiting for the marker relies on events being sent in order, so any click event posted
        // earlier has already arrived.
        Host.until(() -> host.backend.events.stream().anyMatch(e -> e.contains("nm:Marker")));
        long clicks = host.backend.events.stream().filter(e -> e.contains("nm:PushClickedEvent")).count();
        assertEquals(1, clicks);
        JSONObject clicked = new JSONObject(host.backend.events.stream().filter(e -> e.contains("nm:PushClickedEvent")).findFirst().get());
        assertEquals("42", clicked.getJSONObject("data").getString("pid"));

        push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from the push page leads into ActivityStart rather than simply closing.
        assertEquals(ActivityStart.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
