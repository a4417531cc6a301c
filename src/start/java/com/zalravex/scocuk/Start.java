/*
 * Drives the whole app in one JUnit run. It starts StubBackend, points AppState and AppConfig at
 * it, builds the launcher activity and then polls the main looper. On each poll it builds any
 * activity the app starts and prints each screen's visible texts and each newly shown alert
 * dialog. It succeeds once the subcategory screen has an adapter, after waiting up to the deadline
 * for its pictures, and fails after 60 seconds otherwise.
 */
package com.zalravex.scocuk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

/**
 * The program's start: runs the stand-in backend on 127.0.0.1, points the app and the SDK at it
 * and plays the host's part under Robolectric, launching each activity the app starts, from the
 * launcher activity to the category grid, and printing every screen it reaches.
 */
public class Start {

    /**
     * JUnitCore runs the nested Run class so the Robolectric runner can set up the Android
     * environment.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            StubBackend backend = new StubBackend(new File("stubs/backend/backend-data.xml"));
            // The app builds its addresses with Uri.Builder.authority, which cannot carry a port.
            System.out.println("Stand-in backend on http://" + backend.start(80));
            // Both targets change before any activity exists, so requests sent during setup
            // already go to the local backend.
            AppState.serverHost = "127.0.0.1";
            com.obsalio.mobile.AppConfig.apiUrl = "http://127.0.0.1";

            Activity current = Robolectric.buildActivity(PushActivity.class).setup().get();
            print(current);
            AlertDialog shownDialog = null;
            long deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                // Runs what the app has posted to the main thread so far; the sleep above gives
                // background work time to post results.
                shadowOf(Looper.getMainLooper()).idle();
                // Each recorded start is returned once, so every started activity is built exactly
                // once.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    // The recorded intent is passed on so the new activity sees its extras; the
                    // class comes from the intent's component name.
                    current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    print(current);
                }
                // Printed once per dialog: the reference check skips the one already printed, and
                // isShowing skips dismissed ones.
                if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != shownDialog && ShadowDialog.getLatestDialog().isShowing()) {
                    shownDialog = (AlertDialog) ShadowDialog.getLatestDialog();
                    System.out.println("  [dialog] " + shadowOf(shownDialog).getTitle() + ": " + shadowOf(shownDialog).getMessage());
                }
                if (current instanceof ActivitySubCategories && ((ActivitySubCategories) current).adapter != null) {
                    CategoryAdapter adapter = ((ActivitySubCategories) current).adapter;
                    GridView grid = ((ActivitySubCategories) current).gridView;
                    // Waits until backend.images has as many entries as the adapter has
                    // categories, or the deadline passes.
                    while (backend.images.size() < adapter.getCount() && System.currentTimeMillis() < deadline) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    System.out.println("  category grid, " + grid.getCount() + " categories:");
                    for (int i = 0; i < adapter.getCount(); i++) {
                        CategoryInfo category = adapter.getItem(i);
                        System.out.println("    " + category.name + " (id " + category.id + ", picture " + category.fileName + ")");
                    }
                    System.out.println("  pictures served by the resizer: " + backend.images);
                    backend.stop();
                    return;
                }
            }
            // Reached only when the deadline passes first; the message names the last screen and
            // lists the backend's recorded requests.
            throw new AssertionError("The category grid was not reached; last screen: " + current.getClass().getSimpleName() + ", requests: " + backend.requests);
        }

        private static void print(Activity activity) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView());
        }

        private static void printTexts(View view) {
            // Button and EditText are TextView subclasses, so their visible non-empty text is
            // printed too.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            // Grid children are skipped; the categories are printed from the adapter instead.
            if (view instanceof ViewGroup && !(view instanceof GridView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
