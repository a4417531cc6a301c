package com.google.android.gms.a;

import android.os.Bundle;

/**
 * Create, level 1.
 */
final class e implements j {
    private final Bundle savedState;

    e(b owner, Bundle savedState) {
        this.savedState = savedState;
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public void a(a_2 delegate) {
        delegate.a(savedState);
    }
}
