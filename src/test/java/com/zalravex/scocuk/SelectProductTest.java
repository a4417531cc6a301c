/*
 * Follows the tap on a product in ActivityCategoryHome. A logged-out user is sent to Dialog_Login
 * for a result. After sign-in, the device is activated for the user and the player opens with the
 * product, and the loading dialog does not wait on the backend's device list. A user whose phone
 * is not activated is asked to activate it first. A full device list gives a single ActivateDevice
 * request and one error toast.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectProductTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void loggedOutUserSignsInThenTheDeviceIsRegisteredAndThePlayerOpens() throws Exception {
        ActivityCategoryHome home = Host.categoryHome();
        Host.selectFirstProduct(home);
        assertEquals(Dialog_Login.class.getName(), Host.nextStarted().getComponent().getClassName());
        // nextStarted already drained the application's queue, but the activity's own for-result
        // queue still holds the login request, with request code 0.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(0, login.requestCode);

        // Built from the recorded intent, so the result below answers that same request.
        Dialog_Login dialog = Robolectric.buildActivity(Dialog_Login.class, login.intent).setup().get();
        dialog.mailField.setText("ayse@ornek.com.tr");
        dialog.passwordField.setText("gizli123");
        dialog.loginButton.performClick();
        Host.until(dialog::isFinishing);
        shadowOf(home).receiveResult(login.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        // While the backend holds the device list back, the screen is not held with it.
        for (int wait = 0; wait < 3000 && host.backend.requests.stream().noneMatch(r -> r.contains("id=ActivateDevice")); wait++) {
            Thread.sleep(5);
        }
        // Holds the backend object's monitor for 3 s, so any backend code that synchronises on it
        // is blocked meanwhile.
        Thread holder = new Thread(() -> {
            synchronized (host.backend) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        holder.start();
        Host.until(() -> !home.loadingDialog.isShowing());
        // The loading dialog closed while the holder still had the lock, which shows the screen
        // did not wait on the blocked backend.
        assertTrue(holder.isAlive());

        ActivityPlayer player = Host.launchNext(ActivityPlayer.class);
        // The new device is now registered under backend user 1.
        assertEquals("1", host.backend.activeDevices.get(AppState.getSession().deviceId).get("SubsUserId"));
        assertEquals("5001", player.content.name);
    }

    @Test
    public void userWithoutPhoneActivationIsAskedToActivate() {
        ActivityCategoryHome home = Host.categoryHome();
        Host.login("mehmet@ornek.com.tr", "parola99", false);
        Host.selectFirstProduct(home);
        AlertDialog question = Host.dialog();
        assertTrue(Host.message(question).contains("aktive etmeniz gerekmektedir"));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The question dialog is replaced by the result dialog once activation has finished.
        Host.until(() -> Host.dialog() != question);
        assertEquals("Telefon numaranız aktive edildi.", Host.message(Host.dialog()));
        // The backend's record for that phone now has telActivated "1".
        assertEquals("1", host.backend.user("5441234567").get("telActivated"));
    }

    @Test
    public void refusedDeviceRegistrationIsReportedOnce() {
        ActivityCategoryHome home = Host.categoryHome();
        // Three extra active devices, 9001 to 9003, are given to user 1 before sign-in, so
        // registering this device fails and the error toast appears.
        for (int device = 9001; device <= 9003; device++) {
            host.backend.activeDevices.put(device, new java.util.HashMap<String, String>(java.util.Map.of("SubsUserId", "1", "DeviceId", String.valueOf(device))));
        }
        Host.login("ayse@ornek.com.tr", "gizli123", false);
        Host.selectFirstProduct(home);
        Host.until(() -> "Cihaz yetkilendirilirken sorun oluştu. Lütfen tekrar deneyin.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Waiting 500 ms after the toast leaves time for any further attempt, so a count of 1
        // shows there was no retry.
        long settled = System.currentTimeMillis() + 500;
        Host.until(() -> System.currentTimeMillis() > settled);
        assertEquals(1, host.backend.requests.stream().filter(r -> r.contains("id=ActivateDevice")).count());
    }
}
