package com.google.android.gms.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The delegate that b hands the lifecycle to once it exists.
 */
public interface a_2 {
    /** Inflate. */
    void a(Activity activity, Bundle attrs, Bundle savedState);

    /** Create. */
    void a(Bundle savedState);

    /** Create view. */
    View a(LayoutInflater inflater, ViewGroup container, Bundle savedState);

    /** Start. */
    void a();

    /** Resume. */
    void b();

    /** Save state. */
    void b(Bundle outState);

    /** Pause. */
    void c();

    /** Stop. */
    void d();

    /** Destroy view. */
    void e();

    /** Destroy. */
    void f();

    /** Low memory. */
    void g();
}
