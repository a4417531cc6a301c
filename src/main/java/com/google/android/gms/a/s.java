/*
 * DelegateCreatedListener implements it to replay the queued steps on the delivered delegate.
 */
package com.google.android.gms.a;

/**
 * Told when the delegate has been created.
 */
public interface s {
    void a(a_2 delegate);
}
