/*
 * Checks the home screen against the Host rule's backend. Each category button starts
 * ActivitySubCategories with its category name in "CategoryName", and fills AppState.subCategories
 * by the time that intent can be read. The back key opens a confirmation dialog: its negative
 * button keeps the activity and its positive button finishes it.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void eachButtonOpensItsCategories() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.cizgiDiziler).performClick();
        // nextStarted idles the main looper until an intent appears, so the size check below runs
        // only after the click's work has produced that intent.
        Intent cartoons = Host.nextStarted();
        assertEquals(ActivitySubCategories.class.getName(), cartoons.getComponent().getClassName());
        assertEquals("Çizgi Diziler", cartoons.getStringExtra("CategoryName"));
        assertEquals(3, AppState.subCategories.size());

        home.findViewById(R.id.tvFilmleri).performClick();
        assertEquals("Tv Filmleri", Host.nextStarted().getStringExtra("CategoryName"));
        // The second click replaces the shared list, so its first entry now belongs to the second
        // category.
        assertEquals("Orman Macerası", ((CategoryInfo) AppState.subCategories.get(0)).name);
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = Host.dialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waiting for the first dialog to close stops the next Host.dialog() from handing back
        // this same dialog while it is still showing.
        Host.until(() -> !dialog.isShowing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(home::isFinishing);
    }
}
