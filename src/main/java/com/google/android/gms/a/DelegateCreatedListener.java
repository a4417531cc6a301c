/*
 * Called once a delegate exists; the list is walked front to back, so steps run in the order they
 * were added.
 */
package com.google.android.gms.a;

/**
 * Stores the created delegate in b and replays the queued steps on it, in order.
 */
final class DelegateCreatedListener implements s {
    private final b owner;

    DelegateCreatedListener(b owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 delegate) {
        owner.delegate = delegate;
        if (owner.pendingSteps != null) {
            for (LifecycleStep step : owner.pendingSteps) {
                step.run(delegate);
            }
            // Clearing after the loop keeps replayed steps from running again.
            owner.pendingSteps.clear();
        }
        owner.bufferedState = null;
    }
}
