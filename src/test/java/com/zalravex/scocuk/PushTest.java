/*
 * Covers C2DM messaging. A registration broadcast saves the id in default preferences under
 * "authentication" and sends it to the backend for this device. A RECEIVE broadcast posts a
 * notification on channel c2dm_push whose tap starts ActivityStart with the payload, and that
 * product's page then opens. MessageReceivedActivity fetches the payload's product into
 * AppState.currentItem before restarting the app, and drops the payload if the backend cannot be
 * reached.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final Host host = new Host();

    private static final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void registrationIdIsSavedAndSentToTheServer() {
        Host.start();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "kayit-77"));
        // After start(), the backend's device entry 1001 is the one that receives the id as its
        // c2dm value.
        Host.until(() -> "kayit-77".equals(host.backend.devices.get(1001).get("c2dm")));
        assertEquals("kayit-77", PreferenceManager.getDefaultSharedPreferences(app).getString("authentication", null));
        // A registration that failed carries no id: the saved one stays.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        // A condition that is always true makes until idle the looper once, so the error broadcast
        // is handled before the check.
        Host.until(() -> true);
        assertEquals("kayit-77", PreferenceManager.getDefaultSharedPreferences(app).getString("authentication", null));
    }

    /** Sends a C2DM push and gives the intent its notification opens when tapped. */
    private static Intent pushAndTap(String payload, String message) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("payload", payload).putExtra("message", message).putExtra("title", "Minik Dünya"));
        Notification[] shown = new Notification[1];
        // Notification id 0 is reused for every push, so the wait also matches the text. Otherwise
        // the second push could be satisfied by the first one's notification.
        Host.until(() -> (shown[0] = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0)) != null
                && message.equals(String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals("c2dm_push", shown[0].getChannelId());
        // The saved intent of the content PendingIntent is what a tap would start, so tests build
        // ActivityStart from it as the system would.
        Intent opened = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(ActivityStart.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void pushedProductIsShownFromTheNotification() {
        // Payload 5001 leads to the first product's page, whose header and summary are checked.
        Robolectric.buildActivity(ActivityStart.class, pushAndTap("5001", "Yeni bölüm geldi")).setup();
        ActivityCategoryHome home = Host.launchNext(ActivityCategoryHome.class);
        assertEquals("Minik Ayı: Bal Peşinde", ((TextView) home.findViewById(R.id.textViewHeader)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.textViewCatSummary)).getText().toString().endsWith("Minik Ayı ormandaki en tatlı balı arar."));
        // A second push replaces notification 0 and opens a different product, 5101.
        Robolectric.buildActivity(ActivityStart.class, pushAndTap("5101", "Bir bölüm daha")).setup();
        home = Host.launchNext(ActivityCategoryHome.class);
        assertEquals("Kaptan Pamuk: Yelken Aç", ((TextView) home.findViewById(R.id.textViewHeader)).getText().toString());
    }

    @Test
    public void messageActivityFetchesTheProductAndStartsTheApp() {
        Intent intent = new Intent(app, MessageReceivedActivity.class).putExtra("payload", "5101");
        MessageReceivedActivity activity = Robolectric.buildActivity(MessageReceivedActivity.class, intent).setup().get();
        Intent start = Host.nextStarted();
        assertEquals(ActivityStart.class.getName(), start.getComponent().getClassName());
        assertEquals("5101", start.getStringExtra("payload"));
        // currentItem is filled before ActivityStart starts, and its director field holds the
        // product's title as asserted.
        assertEquals("Kaptan Pamuk: Yelken Aç", AppState.currentItem.director);
        assertTrue(activity.isFinishing());

        // Without the backend the app starts as it does without a payload, and the shown product stays.
        host.backend.stop();
        Robolectric.buildActivity(MessageReceivedActivity.class, intent).setup();
        start = Host.nextStarted();
        assertEquals(ActivityStart.class.getName(), start.getComponent().getClassName());
        assertNull(start.getStringExtra("payload"));
        assertEquals("Kaptan Pamuk: Yelken Aç", AppState.currentItem.director);
    }
}
