/*
 * Checks ActivitySettings for logged-out and signed-in users. The account rows are hidden until a
 * user signs in, and the update row opens Dialog_SignUp as an existing user. Forget-me asks for
 * confirmation, then removes the device from the backend and clears the user. Each information
 * page opens ActivityWebView with its header and file, and the about and licence rows open their
 * screens.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final Host host = new Host();

    private static ActivitySettings open() {
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    @Test
    public void accountRowsAreHiddenWhenLoggedOut() {
        ActivitySettings settings = open();
        assertEquals(View.GONE, settings.updateUserView.getVisibility());
        assertEquals(View.GONE, settings.forgetMeView.getVisibility());
        assertEquals(View.VISIBLE, settings.forgottenPasswordView.getVisibility());
    }

    @Test
    public void forgetMeDeactivatesTheDeviceAndClearsTheUser() {
        // player() signs in and registers the device, so the backend lists it as active before
        // settings opens.
        Host.player("ayse@ornek.com.tr", "gizli123");
        int device = AppState.getSession().deviceId;
        assertTrue(host.backend.activeDevices.containsKey(device));
        ActivitySettings settings = open();
        assertEquals(View.VISIBLE, settings.forgetMeView.getVisibility());
        settings.updateUserView.performClick();
        Intent update = Host.nextStarted();
        assertEquals(Dialog_SignUp.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("isExistingUser", false));
        settings.forgottenPasswordView.performClick();
        assertTrue(Host.message(Host.dialog()).startsWith("Şifrenizi unuttuysanız"));
        // Closing the password dialog stops the forget-me wait below from matching this older
        // dialog.
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        settings.forgetMeView.performClick();
        // The message is polled, because the latest dialog changes to the forget-me confirmation
        // only after the click is handled.
        Host.until(() -> Host.message(Host.dialog()).equals(Host.string(R.string.beniunut_detay)));
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The device leaves the backend's active list asynchronously, and after that the user id
        // is 0 and the row is hidden.
        Host.until(() -> !host.backend.activeDevices.containsKey(device));
        assertEquals(0, UserSession.userId);
        assertEquals(View.GONE, settings.forgetMeView.getVisibility());
        assertFalse(Utils.isUserLoggedIn(settings));
    }

    @Test
    public void pagesOpenInTheWebViewWithTheirHeaders() {
        ActivitySettings settings = open();
        // Each entry holds the row's view tag, its expected header and the page file in the loaded
        // URL.
        String[][] pages = {{"sss", "Sıkça Sorulan Sorular", "kids_sss.html"}, {"privacy", "Gizlilik Politikası", "kids_gizlilik.html"},
                {"saleContract", "Mesafeli Satış Sözleşmesi", "kids_sales_contract.html"}, {"contactUs", "Bize Ulaşın", "kids_contact_us.aspx"}};
        for (String[] page : pages) {
            // Rows are found by tag from the content root, so each tag must be unique in the
            // layout.
            settings.findViewById(android.R.id.content).findViewWithTag(page[0]).performClick();
            Intent intent = Host.nextStarted();
            assertEquals(page[0], intent.getStringExtra("islem"));
            ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
            assertEquals(page[1], web.headerView.getText().toString());
            assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("/android/" + page[2] + "?a="));
        }
    }

    @Test
    public void aboutShowsTheVersionAndLicencesListTheLibraries() {
        ActivitySettings settings = open();
        settings.aboutUsView.performClick();
        ActivityAboutUs about = Host.launchNext(ActivityAboutUs.class);
        assertEquals("Uygulama Versiyonu : 1.0", ((TextView) about.findViewById(R.id.actaboutus_version)).getText().toString());
        settings.openSourceLicensesView.performClick();
        ActivityOpenSourceLicenses licences = Host.launchNext(ActivityOpenSourceLicenses.class);
        // Child 1 of the root layout is the first text after the heading, and it is expected to
        // name the image loader.
        assertTrue(((TextView) ((ViewGroup) licences.findViewById(R.id.linearLayoutRoot)).getChildAt(1)).getText().toString().contains("Universal Image Loader"));
    }
}
