/*
 * Checks three things: calls made before a delegate exists wait as LifecycleSteps and replay in
 * order when the stored s listener delivers one; teardown calls trim waiting steps by level; and
 * the interim notice's button works for status 3. Helper stores the listener instead of creating a
 * delegate, so each test chooses the moment.
 */
package com.google.android.gms.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
        /**
         * Reads 'm' from its bundle, so a replayed create needs a non-null one; the teardown test
         * passes null but never delivers a delegate.
         */
        public void a(Bundle savedState) { calls.add("create " + savedState.getString("m")); }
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

    private static String levels(b helper) {
        List<Integer> levels = new ArrayList<Integer>();
        for (LifecycleStep step : helper.pendingSteps) {
            levels.add(step.getLevel());
        }
        return levels.toString();
    }

    @Test
    public void stepsWaitForTheDelegateAndAreReplayedInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Helper helper = new Helper();
        Bundle state = new Bundle();
        state.putString("k", "v");
        Bundle later = new Bundle();
        later.putString("m", "w");
        helper.a(activity, null, state);
        helper.a(later);
        FrameLayout frame = (FrameLayout) helper.a(LayoutInflater.from(activity), null, null);
        LinearLayout notice = (LinearLayout) frame.getChildAt(0);
        // Without a delegate the returned frame is expected to hold a notice whose text is
        // g.b(activity, 0) and, at status 0, no button.
        assertEquals(com.google.android.gms.common.g.b(activity, 0), ((TextView) notice.getChildAt(0)).getText().toString());
        assertEquals(1, notice.getChildCount());
        helper.b();
        helper.c();
        Bundle saved = new Bundle();
        helper.b(saved);
        // The saved bundle must hold both 'k' from the inflate state and 'm' from the create
        // bundle, while the inflate bundle gains no 'm'.
        assertEquals("v", saved.getString("k"));
        assertEquals("w", saved.getString("m"));
        assertNull(state.getString("m"));

        Delegate delegate = new Delegate(new View(activity));
        helper.listener.a(delegate);
        // The five held calls arrive in call order, with create seeing the later bundle's 'w'; the
        // save made earlier is not replayed.
        assertEquals("[inflate, create w, createView, start, resume]", delegate.calls.toString());
        assertSame(delegate.view, frame.getChildAt(0));
        assertSame(delegate, helper.a());
        helper.d();
        helper.e();
        helper.b(new Bundle());
        helper.h();
        // With the delegate present, d, e, b(Bundle) and h reach it at once, as pause, stop, save
        // and lowMemory.
        assertEquals("[inflate, create w, createView, start, resume, pause, stop, save, lowMemory]", delegate.calls.toString());
    }

    @Test
    public void teardownWithoutTheDelegateTrimsTheQueueByLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Helper helper = new Helper();
        helper.a(activity, null, null);
        helper.a((Bundle) null);
        helper.a(LayoutInflater.from(activity), null, null);
        helper.b();
        helper.c();
        // b() and c() were held as start and resume at levels 4 and 5, beside the first three
        // steps.
        assertEquals("[0, 1, 2, 4, 5]", levels(helper));
        helper.d();
        // d() is expected to drop only the top step, and h(), checked next, to drop nothing.
        assertEquals("[0, 1, 2, 4]", levels(helper));
        helper.h();
        assertEquals("[0, 1, 2, 4]", levels(helper));
        helper.e();
        // e() is then expected to remove level 4 and f() level 2, leaving create and inflate.
        assertEquals("[0, 1, 2]", levels(helper));
        helper.f();
        assertEquals("[0, 1]", levels(helper));
        helper.b();
        helper.g();
        // After b() and g() only the level-0 inflate step may remain.
        assertEquals("[0]", levels(helper));
    }

    @Test
    public void noticeHasAButtonOnlyWhenThereIsButtonText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gms.common.g.status = 3;
        try {
            FrameLayout frame = (FrameLayout) new Helper().a(LayoutInflater.from(activity), null, null);
            LinearLayout notice = (LinearLayout) frame.getChildAt(0);
            assertEquals(com.google.android.gms.common.g.b(activity, 3), ((TextView) notice.getChildAt(0)).getText().toString());
            Button button = (Button) notice.getChildAt(1);
            assertEquals(com.google.android.gms.common.g.c(activity, 3), button.getText().toString());
            button.performClick();
            // The click must start the app details settings screen, which FixServicesClickListener
            // picks for code 3.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            // g.status is static, so it is put back to 0 even when an assertion fails, keeping
            // other tests at the default.
            com.google.android.gms.common.g.status = 0;
        }
    }
}
