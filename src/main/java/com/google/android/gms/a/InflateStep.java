/*
 * Holds the activity, attribute bundle and saved state of an inflate call and hands all three to
 * the delegate's three-argument a() when run.
 */
package com.google.android.gms.a;

import android.app.Activity;
import android.os.Bundle;

/**
 * Inflate, level 0.
 */
final class InflateStep implements LifecycleStep {
    private final Activity activity;
    private final Bundle attrs;
    private final Bundle savedState;

    InflateStep(Activity activity, Bundle attrs, Bundle savedState) {
        this.activity = activity;
        this.attrs = attrs;
        this.savedState = savedState;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void run(a_2 delegate) {
        delegate.a(activity, attrs, savedState);
    }
}
