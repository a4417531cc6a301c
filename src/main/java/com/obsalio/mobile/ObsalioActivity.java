/*
 * Activity that sets the shared AppConfig context, removes push extras from its launch intent,
 * reports start and stop to EventTracker, and lets the back key step back through a shared
 * WebView's history before leaving.
 */
package com.obsalio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

public class ObsalioActivity extends Activity {

    /**
     * Static, so every instance shares one WebView; when it is null, the back key gets default
     * handling.
     */
    static WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.setContext(getApplicationContext());

        Intent intent = getIntent();
        EventTracker.clearPushExtras(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                // History is copied before goBack, so getCurrentIndex() still points at the page
                // being left, and index minus one is the page being returned to. For history
                // [about:blank, page] at index 1, that item is about:blank, so the view is hidden
                // and the key also goes to the superclass.
                WebBackForwardList history = webView.copyBackForwardList();
                webView.goBack();

                if ("about:blank".equals(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl())) {
                    webView.setVisibility(View.GONE);
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            }else if((keyCode == KeyEvent.KEYCODE_BACK) && (webView.getVisibility() == View.VISIBLE)) {
                // With no history but a visible view, the view is hidden, blanked and cleared, and
                // the key still falls through to the superclass.
                webView.setVisibility(View.GONE);
                webView.loadUrl("about:blank");
                webView.clearHistory();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	EventTracker.onActivityStarted(this);
    }
    @Override
    protected void onStop() {
    	super.onStop();
    	EventTracker.onActivityStopped(this);
    }
}
