/*
 * View click handler that opens ActivitySettings, using the given ActivitySubCategories both as
 * the Intent context and as the activity that starts it.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener
{
    final ActivitySubCategories activity;

    OpenSettingsClickListener(ActivitySubCategories activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent myIntent = new Intent(activity, ActivitySettings.class);
        activity.startActivity(myIntent);
    }
}
