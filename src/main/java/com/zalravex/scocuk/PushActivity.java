/*
 * Full-screen screen for rich push messages. If the push library reports a pending rich push, its
 * HTML is handed to PushTask with this activity. Otherwise, and whenever Back is pressed,
 * openStartActivity forwards to ActivityStart and finishes. onStop reports the stop to the
 * library's event tracker and pauses the WebView.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obsalio.mobile.ObsalioActivity;
import com.obsalio.mobile.ObsalioIntentService;

public class PushActivity extends ObsalioActivity {

    WebView pushView;
    /**
     * "0" means no payload; openStartActivity overwrites this field from the extras.
     */
    String payload = "0";

    private void openStartActivity() {
	Intent myIntent = new Intent(this, ActivityStart.class);
	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    payload = extras.getString("payload");
	    // The payload is forwarded only when present and not "0".
	    if (payload != null && !payload.equals("0")) {
		myIntent.putExtra("payload", payload);
	    }
	}
	this.startActivity(myIntent);
	this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestWindowFeature must come before setContentView, otherwise Android throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.activity_push);
	pushView = (WebView) findViewById(R.id.push_view);
	if (com.obsalio.mobile.RichPush.isPending()) {
	    String msg = ObsalioIntentService.getRichPushHtml();
	    PushTask pt = new PushTask(PushActivity.this);
	    pt.execute(new String[] { msg });
	} else {
	    openStartActivity();
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // Back opens ActivityStart and finishes this screen; the default handling still runs
	    // afterwards through super.
	    openStartActivity();
	}
	return super.onKeyDown(keyCode, event);
    };

    @Override
    protected void onStart() {
	super.onStart();
    }

    @Override
    protected void onStop() {
	super.onStop();
	com.obsalio.mobile.EventTracker.onActivityStopped(this);
	// WebView.onPause is looked up by reflection
	try {
	    // Reflection errors are printed and swallowed, so onStop always completes.
	    Class.forName("android.webkit.WebView").getMethod("onPause").invoke(pushView);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
