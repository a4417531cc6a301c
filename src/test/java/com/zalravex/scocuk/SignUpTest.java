/*
 * Fills Dialog_SignUp and checks its form checks and its submit. A valid form creates the user
 * with the chosen operator, activates the phone and registers the device for the new user. A phone
 * that is already taken shows the backend's text. Every invalid form is rejected on the device
 * with its own message, before any request reaches the backend.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Rule
    public final Host host = new Host();

    private static Dialog_SignUp fill(String phone, String password, String repeat, boolean agree) {
        Dialog_SignUp signUp = Robolectric.buildActivity(Dialog_SignUp.class).setup().get();
        signUp.phoneField.setText(phone);
        // Choosing index 0 sets operatorName through the spinner's listener, which runs only when
        // the looper is idled, hence the wait below.
        signUp.operatorSpinner.setSelection(0);
        signUp.passwordField.setText(password);
        signUp.passwordRepeatField.setText(repeat);
        if (agree) {
            // Ticking the agree box also starts ActivityWebView on the privacy page, which the
            // first test consumes and checks.
            signUp.agreeCheckBox.performClick();
        }
        Host.until(() -> "Avea".equals(signUp.operatorName));
        return signUp;
    }

    private static String submit(Dialog_SignUp signUp) {
        signUp.submitButton.performClick();
        return signUp.statusText.getText().toString();
    }

    @Test
    public void validFormCreatesTheUserActivatesTheDeviceAndThePhone() {
        Host.start();
        Dialog_SignUp signUp = fill("5551234567", "sifre12", "sifre12", true);
        Intent privacy = Host.nextStarted();
        assertEquals(ActivityWebView.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("islem"));
        submit(signUp);
        assertEquals("Telefon numaranız aktive edildi.", Host.message(Host.dialog()));
        // The operator chosen in the spinner reaches the backend's user record.
        assertEquals("Avea", host.backend.user("5551234567").get("operator"));
        // The new user is backend user 3, and the device started by start() is activated for that
        // user.
        assertEquals("3", host.backend.activeDevices.get(AppState.getSession().deviceId).get("SubsUserId"));
    }

    @Test
    public void takenPhoneShowsTheServersText() {
        Host.start();
        Dialog_SignUp signUp = fill("5321234567", "sifre12", "sifre12", true);
        submit(signUp);
        // The taken-phone text comes from the backend's answer, so it is awaited.
        Host.until(() -> signUp.statusText.getText().toString().equals("Bu telefon numarası ile kayıtlı bir üyelik bulunmaktadır."));
    }

    @Test
    public void eachCheckHasItsMessage() {
        // An unticked agree box counts as an empty field, like a missing phone.
        assertEquals(Host.string(R.string.AlanlarBos), submit(fill("5551234567", "sifre12", "sifre12", false)));
        assertEquals(Host.string(R.string.AlanlarBos), submit(fill("", "sifre12", "sifre12", true)));
        // A phone must have 10 digits and start with 5, so a leading 4 and a 9-digit number both
        // fail.
        assertEquals("Telefon numaranız 10 karakterden oluşmalı ve 5 ile başlamalı.", submit(fill("4551234567", "sifre12", "sifre12", true)));
        assertEquals("Telefon numaranız 10 karakterden oluşmalı ve 5 ile başlamalı.", submit(fill("555123456", "sifre12", "sifre12", true)));
        assertEquals("Şifreniz en az 6 karakterden oluşmalı.", submit(fill("5551234567", "sifre", "sifre", true)));
        assertEquals(Host.string(R.string.sifretekrar), submit(fill("5551234567", "sifre12", "sifre13", true)));
        // No request reached the backend, which shows every check above is made on the device.
        assertTrue(host.backend.requests.isEmpty());
    }
}
