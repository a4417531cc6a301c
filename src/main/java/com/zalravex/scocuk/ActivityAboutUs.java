/*
 * Shows a full-screen About screen whose text view gives the installed app's version name.
 */
package com.zalravex.scocuk;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityAboutUs extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.applyTheme(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which otherwise makes it throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aboutus);
        applyBackground((LinearLayout) findViewById(R.id.linearLayoutRoot), getResources().getConfiguration().orientation);
        TextView versionView = (TextView) findViewById(R.id.actaboutus_version);
        // If the lookup of this app's own package fails, the exception is swallowed and the label
        // keeps its layout text.
        try {
            versionView.setText("Uygulama Versiyonu : " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch(PackageManager.NameNotFoundException e) {}
    }
}
