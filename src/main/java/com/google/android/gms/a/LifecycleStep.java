/*
 * Lets one queue hold every kind of deferred lifecycle call.
 */
package com.google.android.gms.a;

/**
 * A lifecycle step waiting for the delegate: getLevel() is its level, run(delegate) runs it.
 */
interface LifecycleStep {
    int getLevel();

    void run(a_2 delegate);
}
