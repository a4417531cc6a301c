/*
 * Drives Dialog_Login against the rule's backend. A valid sign-in finishes with RESULT_OK, asks
 * the backend for the user's active devices and stores a user row that ActivityHelper reads back.
 * Empty fields and a wrong password each leave their message in statusText, and no user id is set.
 * The forgotten-password, sign-up and cancel buttons each show a dialog, start Dialog_SignUp or
 * finish with RESULT_CANCELED.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Host host = new Host();

    private static Dialog_Login open() {
        return Robolectric.buildActivity(Dialog_Login.class).setup().get();
    }

    @Test
    public void signInStoresTheUserWithTheRememberBoxLoadsTheDevicesAndReturnsOk() {
        Dialog_Login login = Host.login("ayse@ornek.com.tr", "gizli123", false);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The device request carries SubsUserID=1, the backend's id for this user, which is also
        // the second value of the stored row below.
        assertTrue(host.backend.requests.contains("/android/skids.aspx?id=GetActiveDevice&SubsUserID=1"));
        ActivityHelper helper = new ActivityHelper(login);
        // The row as stored: a leading "0", the user id, mail, password, first and last name, the
        // remember box as text, and the operator.
        assertEquals(Arrays.asList("0", "1", "ayse@ornek.com.tr", "gizli123", "Ayşe", "Yılmaz", "false", "Turkcell"), helper.queryUser(0L));
        // Setting the static id back to 0 is enough for isUserLoggedIn to report false, even
        // though the row is still stored.
        UserSession.userId = 0;
        assertFalse(Utils.isUserLoggedIn(login));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreReported() {
        Dialog_Login login = open();
        login.loginButton.performClick();
        // The empty-field check makes no backend call, so the text is already set straight after
        // the click.
        assertEquals(login.getString(R.string.AlanlarBos), login.statusText.getText().toString());
        login.mailField.setText("ayse@ornek.com.tr");
        login.passwordField.setText("yanlis");
        login.loginButton.performClick();
        // The wrong-password text arrives only after the backend answers, so it is awaited instead
        // of asserted at once.
        Host.until(() -> login.statusText.getText().toString().equals("E-posta adresiniz ya da şifreniz hatalı."));
        assertEquals(0, UserSession.userId);
    }

    @Test
    public void forgottenPasswordSignUpAndCancel() {
        Host.start();
        Dialog_Login login = open();
        login.forgotPasswordButton.performClick();
        assertTrue(Host.message(Host.dialog()).startsWith("Şifrenizi unuttuysanız"));
        login.signUpButton.performClick();
        assertEquals(Dialog_SignUp.class.getName(), Host.nextStarted().getComponent().getClassName());

        Dialog_Login again = open();
        again.cancelButton.performClick();
        // Cancel finishes at once, without any looper idling.
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
