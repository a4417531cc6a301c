package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Calls made before `a` is set are queued in `c` as tasks and replayed once it exists; after that
 * they go straight to `a`.
 */
public abstract class b {

    a_2 a;
    Bundle b;
    LinkedList c;

    private final s d_3 = new c(this);

    /**
     * Drops queued tasks from the tail while their a() value is at least `level`. Each teardown
     * step passes a lower level, so later steps discard more of the queue.
     */
    private void a(int level) {
        while(!c.isEmpty() && ((j) c.getLast()).a() >= level) {
            c.removeLast();
        }
    }

    /**
     * Runs `task` now if `a` exists; otherwise queues it and merges `savedState` into `b`. `b` is
     * cloned on first use so later merges do not write into the caller's bundle.
     */
    private void a(Bundle savedState, j task) {
        if(a != null) {
            task.a(a);
        } else {
            if(c == null) {
                c = new LinkedList();
            }
            c.add(task);
            if(savedState != null) {
                if(b == null) {
                    b = (Bundle) savedState.clone();
                } else {
                    b.putAll(savedState);
                }
            }
            // Hands over `d_3` each time a task is queued while `a` is still null.
            a(d_3);
        }
    }

    /**
     * Fills `frameLayout` with a vertical text and optional button built from the int returned by
     * g.a(). The -2 layout params are WRAP_CONTENT.
     */
    public static void b(FrameLayout frameLayout) {
        Context context = frameLayout.getContext();
        int i = com.google.android.gms.common.g.a(context);
        String s = com.google.android.gms.common.g.b(context, i);
        String s1 = com.google.android.gms.common.g.c(context, i);
        LinearLayout linearlayout = new LinearLayout(frameLayout.getContext());
        linearlayout.setOrientation(1);
        linearlayout.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(linearlayout);
        TextView textview = new TextView(frameLayout.getContext());
        textview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-2, -2));
        textview.setText(s);
        linearlayout.addView(textview);
        // The button appears only when g.c() returns non-null text; its listener receives the same
        // int.
        if(s1 != null) {
            Button button = new Button(context);
            button.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-2, -2));
            button.setText(s1);
            linearlayout.addView(button);
            button.setOnClickListener(new g(context, i));
        }
    }

    public View a(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        FrameLayout framelayout = new FrameLayout(layoutinflater.getContext());
        a(bundle, new f(this, framelayout, layoutinflater, viewgroup, bundle));
        // If queueing the task did not set `a`, the frame shows the placeholder content instead.
        if(a == null) {
            a(framelayout);
        }
        return framelayout;
    }

    public a_2 a() {
        return a;
    }

    public void a(Activity activity, Bundle attrs, Bundle savedState) {
        a(savedState, new d(this, activity, attrs, savedState));
    }

    public void a(Bundle savedState) {
        a(savedState, new e(this, savedState));
    }

    protected void a(FrameLayout frameLayout) {
        b(frameLayout);
    }

    protected abstract void a(s listener);

    public void b() {
        a(null, new h(this));
    }

    /**
     * Without `a`, the buffered `b` is copied out so state given earlier survives another save.
     */
    public void b(Bundle outState) {
        if(a != null) {
            a.b(outState);
        } else if(b != null) {
            outState.putAll(b);
        }
    }

    public void c() {
        a(null, new i(this));
    }

    public void d() {
        if(a != null) {
            a.c();
        } else {
            // Each teardown step without `a` trims the queue at a lower level (5, 4, 2, 1), so any
            // step queued for a later lifecycle phase is dropped.
            a(5);
        }
    }

    public void e() {
        if(a != null) {
            a.d();
        } else {
            a(4);
        }
    }

    public void f() {
        if(a != null) {
            a.e();
        } else {
            a(2);
        }
    }

    public void g() {
        if(a != null) {
            a.f();
        } else {
            a(1);
        }
    }

    /**
     * Unlike the other teardown steps, this one leaves the queue untouched when `a` is null.
     */
    public void h() {
        if(a != null) {
            a.g();
        }
    }
}
