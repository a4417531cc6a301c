package com.google.android.gms.a;

/**
 * A lifecycle step waiting for the delegate: a() is its level, a(delegate) runs it.
 */
interface j {
    int a();

    void a(a_2 delegate);
}
