package com.google.android.gms.a;

/**
 * Start, level 4.
 */
final class h implements j {

    h(b owner) {
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public void a(a_2 delegate) {
        delegate.a();
    }
}
