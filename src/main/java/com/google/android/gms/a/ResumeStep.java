/*
 * Keeps no arguments; running it only calls the delegate's b().
 */
package com.google.android.gms.a;

/**
 * Resume, level 5.
 */
final class ResumeStep implements LifecycleStep {

    @Override
    public int getLevel() {
        return 5;
    }

    @Override
    public void run(a_2 delegate) {
        delegate.b();
    }
}
