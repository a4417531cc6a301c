/*
 * Maps a services error code to a screen the user can act on; the intent is chosen at click time
 * from the code kept at construction.
 */
package com.google.android.gms.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The notice's button: opens the Play services page that fixes the error code, the app settings
 * when the services are disabled (3), the store page otherwise.
 */
final class FixServicesClickListener implements View.OnClickListener {
    private final Context context;
    private final int errorCode;

    FixServicesClickListener(Context context, int errorCode) {
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(View view) {
        // Any code other than 3, including 0, opens the store listing.
        Intent intent = errorCode == 3
                ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.gms"))
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        // NEW_TASK lets startActivity succeed when the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
