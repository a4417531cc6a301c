/*
 * Turns a push intent into a system notification and keeps its id, type and HTML in static fields
 * for the getters and RichPush; each push overwrites the previous values.
 */
package com.obsalio.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Handles a push broadcast: keeps its id, type and rich-push page, and posts a notification that
 * opens the app's launch activity with the push extras and "push_clicked".
 */
public class ObsalioIntentService {

    private static String pushId;
    private static String pushType;
    static String richPushHtml;

    static void handlePush(Context context, Intent intent) {
        AppConfig.setContext(context.getApplicationContext());
        pushId = intent.getStringExtra("sip");
        pushType = intent.getStringExtra("obsalio_push_type");
        richPushHtml = intent.getStringExtra("richPushHtml");
        String message = intent.getStringExtra("message");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // All push extras are copied onto the launch intent, so the opened activity sees the
        // broadcast's keys plus the click marker.
        launch.putExtras(intent);
        launch.putExtra("push_clicked", "push_clicked");
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes each push rewrite the extras of
        // the one shared pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = intent.getStringExtra("title");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // From API 26 a notification needs a channel; creating the same channel id again only
        // updates it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("obsalio_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("obsalio_push");
        }
        // The fixed id 1 makes a new push replace the previous notification instead of adding
        // another.
        manager.notify(1, builder.build());
    }

    /**
     * The HTML of the rich push waiting to be shown, or null.
     */
    public static String getRichPushHtml() {
        return richPushHtml;
    }

    static String getPushId() {
        return pushId;
    }

    static String getPushType() {
        return pushType;
    }
}
