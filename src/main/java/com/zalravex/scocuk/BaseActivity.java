package com.zalravex.scocuk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Publishes its loader in AppState. imageLoader.b() runs on destroy only if instance state was
 * never saved.
 */
public abstract class BaseActivity extends Activity {
	protected com.a.a.b.g imageLoader = com.a.a.b.g.a();
	private boolean savedState;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.imageLoader = imageLoader;
    }
	
	/**
	 * super is not called, so the framework saves no view state. The flag never resets.
	 */
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedState = true;
    }
	
	@Override
    protected void onDestroy() {
        if (!savedState) {
            imageLoader.b();
        }
        super.onDestroy();
    }
}
