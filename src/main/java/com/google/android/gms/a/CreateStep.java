/*
 * Holds the saved-state bundle of a create call and passes it to the delegate's one-argument
 * a(Bundle) when the step runs.
 */
package com.google.android.gms.a;

import android.os.Bundle;

/**
 * Create, level 1.
 */
final class CreateStep implements LifecycleStep {
    private final Bundle savedState;

    CreateStep(Bundle savedState) {
        this.savedState = savedState;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public void run(a_2 delegate) {
        delegate.a(savedState);
    }
}
