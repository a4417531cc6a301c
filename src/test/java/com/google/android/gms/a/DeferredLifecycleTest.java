package com.google.android.gms.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeferredLifecycleTest {

    /** The library's caller: creates the delegate when asked, here only when the test says so. */
    static class Helper extends b {
        s listener;

        @Override
        protected void a(s listener) {
            this.listener = listener;
        }
    }

    /** A delegate that records the lifecycle calls it gets. */
    static class Delegate implements a_2 {
        final List<String> calls = new ArrayList<String>();
        final View view;

        Delegate(View view) {
            this.view = view;
        }

        public void a(Activity activity, Bundle attrs, Bundle savedState) { calls.add("inflate"); }
        public void a(Bundle savedState) { calls.add("create " + savedState.getString("k")); }
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedState) { calls.add("createView"); return view; }
        public void a() { calls.add("start"); }
        public void b() { calls.add("resume"); }
        public void b(Bundle outState) { calls.add("save"); }
        public void c() { calls.add("pause"); }
        public void d() { calls.add("stop"); }
        public void e() { calls.add("destroyView"); }
        public void f() { calls.add("destroy"); }
        public void g() { calls.add("lowMemory"); }
    }

    @Test
    public void stepsWaitForTheDelegateAreTrimmedOnTeardownAndReplayed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Helper helper = new Helper();
        Bundle state = new Bundle();
        state.putString("k", "v");
        helper.a(activity, null, state);
        helper.a(state);
        FrameLayout frame = (FrameLayout) helper.a(LayoutInflater.from(activity), null, null);
        LinearLayout notice = (LinearLayout) frame.getChildAt(0);
        assertEquals(com.google.android.gms.common.g.b(activity, 0), ((TextView) notice.getChildAt(0)).getText().toString());
        assertEquals(1, notice.getChildCount());
        helper.b();
        helper.c();
        helper.d();
        Bundle saved = new Bundle();
        helper.b(saved);
        assertEquals("v", saved.getString("k"));

        Delegate delegate = new Delegate(new View(activity));
        helper.listener.a(delegate);
        assertEquals("[inflate, create v, createView, start]", delegate.calls.toString());
        assertSame(delegate.view, frame.getChildAt(0));
        assertSame(delegate, helper.a());
        helper.d();
        helper.e();
        helper.h();
        assertEquals("[inflate, create v, createView, start, pause, stop, lowMemory]", delegate.calls.toString());
    }
}
