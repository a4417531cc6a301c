/*
 * Turns incoming C2DM push broadcasts into a status-bar notification. onReceive accepts only the
 * RECEIVE action and passes the payload, message and title extras to showNotification. That method
 * builds a notification which reopens ActivityStart with the payload attached. Every notification
 * uses id 0, so a new push replaces the one still showing.
 */
package com.zalravex.scocuk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class C2DMMessageReceiver extends BroadcastReceiver {

    public void showNotification(Context context, String from, String text, String caption) {
	
	String ns = Context.NOTIFICATION_SERVICE;
	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

	int icon = R.drawable.icon;
	CharSequence tickerText = caption;
	long when = System.currentTimeMillis();

	// Title and text are written into the extras directly; on API 26 and above the notification is
	// rebuilt through a Builder so that a channel can be attached.
	Notification notification = new Notification(icon, tickerText, when);
	// FLAG_AUTO_CANCEL removes the notification once it is tapped.
	notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

	CharSequence contentTitle = caption;
	CharSequence contentText = text;
	Intent notificationIntent = new Intent(context, ActivityStart.class);
	notificationIntent.putExtra("payload", from);

	// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
	// extras, so tapping delivers only the latest payload.
	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	notification.contentIntent = contentIntent;
	notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
	notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
	if (Build.VERSION.SDK_INT >= 26) {
	    // Creating a channel whose id already exists does not add a second one, so repeating this
	    // on every message keeps a single "c2dm_push" channel.
	    mNotificationManager.createNotificationChannel(new NotificationChannel("c2dm_push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
	    notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("c2dm_push").build();
	}
	mNotificationManager.notify(0, notification);

	Log.d("mua", "New notification created");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();
	// Any other action is ignored.
	if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {

	    String msg = intent.getStringExtra("payload");
	    String text = intent.getStringExtra("message");
	    String caption = intent.getStringExtra("title");
	    showNotification(context, msg, text, caption);
	}
    }
}
