package com.google.android.gms.a;

/**
 * Stores the created delegate in b and replays the queued steps on it, in order.
 */
final class c implements s {
    private final b owner;

    c(b owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 delegate) {
        owner.a = delegate;
        if (owner.c != null) {
            for (Object step : owner.c) {
                ((j) step).a(delegate);
            }
            owner.c.clear();
        }
        owner.b = null;
    }
}
