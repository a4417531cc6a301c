package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Calls made before `delegate` is set are queued in `pendingSteps` and replayed once it exists;
 * after that they go straight to `delegate`.
 */
public abstract class b {

    a_2 delegate;
    Bundle bufferedState;
    LinkedList<LifecycleStep> pendingSteps;

    private final s createdListener = new DelegateCreatedListener(this);

    /**
     * Drops queued steps from the tail while their level is at least `level`. Each teardown step
     * passes a lower level, so later steps discard more of the queue.
     */
    private void dropPendingStepsFrom(int level) {
        while(!pendingSteps.isEmpty() && pendingSteps.getLast().getLevel() >= level) {
            pendingSteps.removeLast();
        }
    }

    /**
     * Runs `step` now if `delegate` exists; otherwise queues it and merges `savedState` into
     * `bufferedState`, which is cloned on first use so later merges do not write into the caller's
     * bundle.
     */
    private void runOrQueue(Bundle savedState, LifecycleStep step) {
        if(delegate != null) {
            step.run(delegate);
        } else {
            if(pendingSteps == null) {
                pendingSteps = new LinkedList<LifecycleStep>();
            }
            pendingSteps.add(step);
            if(savedState != null) {
                if(bufferedState == null) {
                    bufferedState = (Bundle) savedState.clone();
                } else {
                    bufferedState.putAll(savedState);
                }
            }
            // Hands over `createdListener` each time a step is queued while `delegate` is still
            // null.
            a(createdListener);
        }
    }

    /**
     * Fills `frameLayout` with a vertical text and optional button built from the error code
     * returned by g.a().
     */
    public static void b(FrameLayout frameLayout) {
        Context context = frameLayout.getContext();
        int errorCode = com.google.android.gms.common.g.a(context);
        String message = com.google.android.gms.common.g.b(context, errorCode);
        String buttonText = com.google.android.gms.common.g.c(context, errorCode);
        LinearLayout layout = new LinearLayout(frameLayout.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        frameLayout.addView(layout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        layout.addView(textView);
        // The button appears only when g.c() returns non-null text; its listener receives the same
        // error code.
        if(buttonText != null) {
            Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            layout.addView(button);
            button.setOnClickListener(new FixServicesClickListener(context, errorCode));
        }
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        runOrQueue(savedState, new CreateViewStep(frameLayout, inflater, container, savedState));
        // If queueing the step did not set `delegate`, the frame shows the placeholder content
        // instead.
        if(delegate == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    public a_2 a() {
        return delegate;
    }

    public void a(Activity activity, Bundle attrs, Bundle savedState) {
        runOrQueue(savedState, new InflateStep(activity, attrs, savedState));
    }

    public void a(Bundle savedState) {
        runOrQueue(savedState, new CreateStep(savedState));
    }

    protected void a(FrameLayout frameLayout) {
        b(frameLayout);
    }

    protected abstract void a(s listener);

    public void b() {
        runOrQueue(null, new StartStep());
    }

    /**
     * Without `delegate`, `bufferedState` is copied out so state given earlier survives another
     * save.
     */
    public void b(Bundle outState) {
        if(delegate != null) {
            delegate.b(outState);
        } else if(bufferedState != null) {
            outState.putAll(bufferedState);
        }
    }

    public void c() {
        runOrQueue(null, new ResumeStep());
    }

    public void d() {
        if(delegate != null) {
            delegate.c();
        } else {
            // Each teardown step without `delegate` trims the queue at a lower level (5, 4, 2, 1),
            // so any step queued for a later lifecycle phase is dropped.
            dropPendingStepsFrom(5);
        }
    }

    public void e() {
        if(delegate != null) {
            delegate.d();
        } else {
            dropPendingStepsFrom(4);
        }
    }

    public void f() {
        if(delegate != null) {
            delegate.e();
        } else {
            dropPendingStepsFrom(2);
        }
    }

    public void g() {
        if(delegate != null) {
            delegate.f();
        } else {
            dropPendingStepsFrom(1);
        }
    }

    /**
     * Unlike the other teardown steps, this one leaves the queue untouched when `delegate` is null.
     */
    public void h() {
        if(delegate != null) {
            delegate.g();
        }
    }
}
