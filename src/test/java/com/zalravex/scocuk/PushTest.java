package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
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
        Host.until(() -> "kayit-77".equals(host.backend.devices.get(1001).get("c2dm")));
        assertEquals("kayit-77", PreferenceManager.getDefaultSharedPreferences(app).getString("authentication", null));
    }

    @Test
    public void pushedProductIsShownFromTheNotification() {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("payload", "5001").putExtra("message", "Yeni bölüm geldi").putExtra("title", "Minik Ayı"));
        Intent opened = null;
        Host.until(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            if (intent.getComponent().getClassName().equals(ActivityStart.class.getName())) {
                assertEquals("Yeni bölüm geldi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                opened = intent;
            }
        }
        assertEquals("5001", opened.getStringExtra("payload"));
        Robolectric.buildActivity(ActivityStart.class, opened).setup();
        ActivityCategoryHome home = Host.launchNext(ActivityCategoryHome.class);
        assertEquals("Minik Ayı: Bal Peşinde", ((TextView) home.findViewById(R.id.textViewHeader)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.textViewCatSummary)).getText().toString().endsWith("Minik Ayı ormandaki en tatlı balı arar."));
    }

    @Test
    public void messageActivityFetchesTheProductAndStartsTheApp() {
        Intent intent = new Intent(app, MessageReceivedActivity.class).putExtra("payload", "5101");
        MessageReceivedActivity activity = Robolectric.buildActivity(MessageReceivedActivity.class, intent).setup().get();
        Intent start = Host.nextStarted();
        assertEquals(ActivityStart.class.getName(), start.getComponent().getClassName());
        assertEquals("5101", start.getStringExtra("payload"));
        assertEquals("Kaptan Pamuk: Yelken Aç", AppState.currentItem.director);
        assertTrue(activity.isFinishing());
    }
}
