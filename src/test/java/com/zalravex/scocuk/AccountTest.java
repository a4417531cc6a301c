/*
 * Covers the account screens against the Host backend: updating an existing user's details in
 * Dialog_SignUp, the password reminder in Dialog_Password, and how Utils.isUserLoggedIn restores a
 * remembered user from the ActivityHelper database. It also checks that a remembered user the
 * server no longer recognizes is deleted locally. Results are read from the UserSession static
 * fields, from dialog texts, and from the backend's records of users, devices, logins, reminders
 * and requests.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final Host host = new Host();

    /**
     * The isExistingUser extra opens the sign-up dialog in update mode, prefilled from the
     * signed-in account.
     */
    private static Dialog_SignUp update() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dialog_SignUp.class).putExtra("isExistingUser", true);
        return Robolectric.buildActivity(Dialog_SignUp.class, intent).setup().get();
    }

    @Test
    public void updateIsSavedOnTheServerAndInTheStoredRowAndReactivatesTheDevice() {
        Host.start();
        // The last argument is true, so the login is remembered and stored as a row that the later
        // restart reads.
        Host.login("ayse@ornek.com.tr", "gizli123", true);
        Dialog_SignUp signUp = update();
        assertEquals("5321234567", signUp.phoneField.getText().toString());
        signUp.passwordField.setText("yanlis1");
        signUp.submitButton.performClick();
        // A wrong current password only sets the status text; no confirmation dialog is expected.
        assertEquals(Host.string(R.string.signup_update_wrong_password), signUp.statusText.getText().toString());

        signUp.passwordField.setText("gizli123");
        signUp.phoneField.setText("5331234567");
        signUp.submitButton.performClick();
        assertEquals("Telefon numaranız aktive edildi.", Host.message(Host.dialog()));
        // The new phone number must reach the backend's user record, not only the form.
        assertEquals("5331234567", host.backend.user("ayse@ornek.com.tr").get("phone"));
        // The device id from AppState's session must be linked to user id "1" after the update.
        assertEquals("1", host.backend.activeDevices.get(AppState.getSession().deviceId).get("SubsUserId"));

        // The next start reads the row that the update stored.
        UserSession.userId = 0;
        // With both fields cleared, the values asserted below can only come from the stored row.
        UserSession.email = null;
        assertTrue(Utils.isUserLoggedIn(signUp));
        assertEquals(1, UserSession.userId);
        assertEquals("ayse@ornek.com.tr", UserSession.email);
        // The operator name also comes back from the stored row.
        assertEquals("Turkcell", UserSession.operatorName);
    }

    @Test
    public void passwordReminder() {
        Dialog_Password dialog = Robolectric.buildActivity(Dialog_Password.class).setup().get();
        // Submitting with an empty field fails locally with AlanlarBos.
        dialog.submitButton.performClick();
        assertEquals(Host.string(R.string.AlanlarBos), dialog.statusText.getText().toString());
        dialog.mailField.setText("kimse@ornek.com.tr");
        dialog.submitButton.performClick();
        // The unknown address is rejected only after the server replies, so the test waits for the
        // status text.
        Host.until(() -> dialog.statusText.getText().toString().equals(Host.string(R.string.hataliEposta)));
        dialog.mailField.setText("ayse@ornek.com.tr");
        dialog.submitButton.performClick();
        assertEquals(Host.string(R.string.sifreGonderildi), Host.message(Host.dialog()));
        // Only the known address is recorded as a reminder; the rejected one never reaches the
        // list.
        assertEquals("[ayse@ornek.com.tr]", host.backend.reminders.toString());
    }

    @Test
    public void rememberedUserIsSignedInAtTheNextStart() {
        ActivityHelper helper = new ActivityHelper(RuntimeEnvironment.getApplication());
        // The row is inserted directly with the remember flag "true", as a previous login would
        // have stored it.
        helper.insertUser(0L, "1", "ayse@ornek.com.tr", "gizli123", "Ayşe", "Yılmaz", "true", "Turkcell");
        assertTrue(Utils.isUserLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(1, UserSession.userId);
        // The name arrives later from the server, together with a login recorded as "1@0".
        Host.until(() -> "Ayşe".equals(UserSession.name) && host.backend.logins.contains("1@0"));
        assertTrue(host.backend.requests.contains("/android/skids.aspx?id=GetActiveDevice&SubsUserID=1"));
    }

    @Test
    public void userTheServerNoLongerKnowsIsForgotten() {
        ActivityHelper helper = new ActivityHelper(RuntimeEnvironment.getApplication());
        // Id "9" is a user the backend does not recognize.
        helper.insertUser(0L, "9", "eski@ornek.com.tr", "eski123", "", "", "true", "Avea");
        assertTrue(Utils.isUserLoggedIn(RuntimeEnvironment.getApplication()));
        // The background check resets userId to 0 and deletes the row. After that, the same check
        // returns false.
        Host.until(() -> UserSession.userId == 0);
        assertTrue(helper.queryUser(0L).isEmpty());
        assertFalse(Utils.isUserLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
