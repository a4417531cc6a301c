/*
 * Handles the C2DM registration broadcast. When a registration id arrives, it is saved in the
 * default shared preferences under "authentication" and then passed to C2dmRegistrationTask.
 * Broadcasts that carry only an error, or no id, change nothing.
 */
package com.zalravex.scocuk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class C2DMRegistrationReceiver extends BroadcastReceiver {

    /**
     * Set to the current context on every onReceive, before the task is created with this
     * receiver.
     */
    Context context;

    private void saveAuthentication(Context context, String googleID) {
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	SharedPreferences.Editor editor = settings.edit();
	editor.putString("authentication", googleID);
	// commit writes synchronously, so the id is stored before the registration task starts.
	editor.commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	this.context = context;
	String action = intent.getAction();
	if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
	    String registrationId = intent.getStringExtra("registration_id");
	    String error = intent.getStringExtra("error");
	    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    if (registrationId != null) {
		saveAuthentication(context, registrationId);
		C2dmRegistrationTask c = new C2dmRegistrationTask(this);
		c.execute(new String[] { registrationId });
	    }
	}
    }
}
