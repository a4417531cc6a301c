/*
 * Keeps the arguments of a create-view call so the delegate's view can be built later, inside a
 * frame the caller already holds.
 */
package com.google.android.gms.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Create view, level 2: the delegate's view replaces whatever the frame showed.
 */
final class CreateViewStep implements LifecycleStep {
    private final FrameLayout frame;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final Bundle savedState;

    CreateViewStep(FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.frame = frame;
        this.inflater = inflater;
        this.container = container;
        this.savedState = savedState;
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public void run(a_2 delegate) {
        // Clearing first drops whatever the frame showed until now, so afterwards its only child
        // is the delegate's view.
        frame.removeAllViews();
        frame.addView(delegate.a(inflater, container, savedState));
    }
}
