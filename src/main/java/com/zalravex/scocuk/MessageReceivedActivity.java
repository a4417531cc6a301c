/*
 * Entry screen opened with a push payload. A non-empty payload starts ProductDetailsTask4 on it
 * while the splash layout shows. An empty or missing payload forwards to ActivityStart and
 * finishes. An intent with no extras at all leaves the splash screen showing with nothing started.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MessageReceivedActivity extends Activity {

    DetailedItem currentItem = null;
    ArrayList fileItems = new ArrayList();
    ArrayList trailerItems = new ArrayList();
    ArrayList personItems = new ArrayList();
    ArrayList studioItems = new ArrayList();
    ListItemInfo trailer = null, file = null;
    ContentItem person = null;
    SettingItem studio = null;

    protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.activity_splash);
	Bundle extras = getIntent().getExtras();
	if (null != extras) {
	    String msg = extras.getString("payload");
	    if (msg != null && msg.length() > 0) {
		ProductDetailsTask4 s = new ProductDetailsTask4(this);
		s.execute(msg);
	    } else {
		Intent myIntent = new Intent(this, ActivityStart.class);
		this.startActivity(myIntent);
		this.finish();
	    }
	}
	// super.onCreate runs only after the layout is set and the task or redirect has begun.
	super.onCreate(savedInstanceState);
    }

}
