/*
 * Shows the license layout full screen without a title bar, over the shared background chosen for
 * the current orientation.
 */
package com.zalravex.scocuk;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Lists the libraries the app ships with and their licences.
 */
public class ActivityOpenSourceLicenses extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window uses it.
        Utils.applyTheme(this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_source_licenses);
        applyBackground((LinearLayout) findViewById(R.id.linearLayoutRoot), getResources().getConfiguration().orientation);
    }
}
