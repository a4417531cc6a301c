/*
 * Keeps no arguments; running it only calls the delegate's no-argument a().
 */
package com.google.android.gms.a;

/**
 * Start, level 4.
 */
final class StartStep implements LifecycleStep {

    @Override
    public int getLevel() {
        return 4;
    }

    @Override
    public void run(a_2 delegate) {
        delegate.a();
    }
}
