package com.google.android.gms.a;

/**
 * Resume, level 5.
 */
final class i implements j {

    i(b owner) {
    }

    @Override
    public int a() {
        return 5;
    }

    @Override
    public void a(a_2 delegate) {
        delegate.b();
    }
}
