/*
 * Before each test this JUnit rule resets the static state that the app and the com.obsalio.mobile
 * classes keep between tests, and empties the image loader's caches. It then starts a StubBackend
 * loaded from the XML file on port 80 and points AppState and AppConfig at it. After the test it
 * stops the backend. Its static helpers all rest on until, which drives the main looper.
 * nextStarted takes the next started intent, launchNext builds the activity it names, and start,
 * categoryHome, player and login chain these to walk from launch to a screen. Each helper consumes
 * intents from the application's queue in the order the app started them.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

/**
 * Runs a fresh stand-in backend on 127.0.0.1 for each test, points the app and the SDK at it and
 * does the host's part: waiting on the app's background work and launching the activities it starts.
 */
public class Host extends ExternalResource {

    /**
     * Public so tests can read what the backend recorded, such as requests, devices and
     * activeDevices. A new instance replaces it in every before().
     */
    public StubBackend backend;

    @Override
    protected void before() throws Exception {
        // Every public field of UserSession must be static, because set(null, ...) throws on an
        // instance field. int fields get 0 and all others get null, so a public primitive field of
        // another type would make this throw.
        for (Field field : UserSession.class.getFields()) {
            field.set(null, field.getType() == int.class ? (Object) 0 : null);
        }
        AppState.session = null;
        AppState.activeDevices.clear();
        AppState.passwordReminderText = null;
        AppState.resumePoint = null;
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        clear("com.obsalio.mobile.LocalSession", "instance");
        clear("com.obsalio.mobile.ActivityTracker", "instance");
        // The fields are found by name through reflection, so renaming any of them makes
        // getDeclaredField throw and fails every test during setup.
        clear("com.obsalio.mobile.EventTracker", "handler", "flushTimer");
        clear("com.obsalio.mobile.ObsalioIntentService", "richPushHtml");
        backend = new StubBackend(new File("stubs/backend/backend-data.xml"));
        // Port 80 matches the ":80" in the stream and advert URLs that PlayerTest registers with
        // ShadowMediaPlayer.
        backend.start(80);
        AppState.serverHost = "127.0.0.1";
        com.obsalio.mobile.AppConfig.apiUrl = "http://127.0.0.1";
    }

    @Override
    protected void after() {
        // ExternalResource calls after() even when the test fails, so the port is released for the
        // next test's backend.
        backend.stop();
    }

    /**
     * Nulls each named static field, whatever its visibility. A primitive field would make set
     * throw.
     */
    private static void clear(String className, String... names) throws Exception {
        for (String name : names) {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void until(BooleanSupplier condition) {
        // The deadline is measured in wall-clock time, because the awaited work also runs on
        // background threads that idling the looper does not advance.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check lets results that background threads posted to the main
            // thread run, so the condition can see them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                // The 20 ms pause lets background threads progress between idles. An interrupt
                // becomes a test failure instead of being ignored.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and gives its intent. */
    public static Intent nextStarted() {
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes that intent from the queue, so the same intent is never returned twice.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next activity the app starts and launches it. */
    public static <T extends Activity> T launchNext(Class<T> expected) {
        Intent intent = nextStarted();
        // Only class names are compared, and a mismatch fails with both names in the message.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        // The intent is passed to buildActivity so the new activity sees the extras the app put on
        // it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for a dialog to show and gives it. */
    public static AlertDialog dialog() {
        // ProgressDialog extends AlertDialog, so it is excluded to skip loading spinners. Only the
        // latest dialog is checked, so an older dialog still showing underneath is never returned.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The real start, from the launcher to the category grid: the device is then registered. */
    public static ActivitySubCategories start() {
        // PushActivity must start ActivityStart, which must then start ActivitySubCategories.
        // launchNext fails if either step starts a different activity.
        Robolectric.buildActivity(PushActivity.class).setup();
        launchNext(ActivityStart.class);
        ActivitySubCategories grid = launchNext(ActivitySubCategories.class);
        assertNotNull(AppState.getSession().imeiInCampaign);
        return grid;
    }

    /** From the start to the products of the first category (Minik Ayı). */
    public static ActivityCategoryHome categoryHome() {
        ActivitySubCategories grid = start();
        // The grid has no child views until its adapter has data, so the tap waits for the first
        // category to be drawn.
        until(() -> grid.gridView.getChildCount() > 0);
        grid.gridView.getChildAt(0).performClick();
        return launchNext(ActivityCategoryHome.class);
    }

    /** Signs in and selects the first product of the first category, as far as the player. */
    public static ActivityPlayer player(String mail, String password) {
        ActivityCategoryHome home = categoryHome();
        // Sign-in completes before the product is tapped, so the tap finds a logged-in user and
        // goes towards the player instead of the login dialog.
        login(mail, password, false);
        selectFirstProduct(home);
        return launchNext(ActivityPlayer.class);
    }

    /** Taps the first product of the category's grid. */
    public static void selectFirstProduct(ActivityCategoryHome home) {
        GridView products = (GridView) home.findViewById(R.id.gridViewProductList);
        until(() -> products.getChildCount() > 0);
        products.getChildAt(0).performClick();
    }

    /** Signs in through the login dialog, so the user row is stored as the app stores it. */
    public static Dialog_Login login(String mail, String password, boolean remember) {
        // Built directly instead of from an app intent, so no caller is waiting for its result.
        Dialog_Login login = Robolectric.buildActivity(Dialog_Login.class).setup().get();
        login.mailField.setText(mail);
        login.passwordField.setText(password);
        login.rememberCheckBox.setChecked(remember);
        login.loginButton.performClick();
        // isFinishing turns true only when the dialog finishes, which covers the backend round
        // trip of the sign-in.
        until(login::isFinishing);
        return login;
    }
}
