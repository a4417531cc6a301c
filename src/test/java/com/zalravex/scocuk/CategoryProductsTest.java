/*
 * Opens a category's home screen and checks its header, its summary and its two product rows. It
 * then stops the backend and runs ProductDetailsTask3 directly. The expectation is that a failed
 * details fetch starts no activity.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryProductsTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void tappingACategoryShowsItsHeaderSummaryAndProducts() {
        ActivityCategoryHome home = Host.categoryHome();
        assertEquals("Minik Ayı", ((TextView) home.findViewById(R.id.textViewHeader)).getText().toString());
        // The summary shows the genres line, then a newline, then the description.
        assertEquals("Macera, Aile\nMinik Ayı ormandaki en tatlı balı arar.", ((TextView) home.findViewById(R.id.textViewCatSummary)).getText().toString());
        GridView products = (GridView) home.findViewById(R.id.gridViewProductList);
        // The rows are filled asynchronously, so the test waits until both child views exist.
        Host.until(() -> products.getChildCount() == 2);
        assertEquals("1. BÖLÜM Bal Peşinde", ((TextView) products.getChildAt(0).findViewById(R.id.textViewProductName)).getText().toString());
        assertEquals("2. BÖLÜM Kış Uykusu", ((TextView) products.getChildAt(1).findViewById(R.id.textViewProductName)).getText().toString());
    }

    @Test
    public void detailsThatCannotBeFetchedOpenNothing() throws Exception {
        ActivitySubCategories grid = Host.start();
        Host.until(() -> grid.adapter != null);
        // Stopping the backend makes the details request fail.
        host.backend.stop();
        // get with a 10-second timeout blocks until the background part finishes or the timeout
        // throws.
        new ProductDetailsTask3(grid.adapter).execute("5001", "Minik Ayı").get(10, TimeUnit.SECONDS);
        // Idling the main looper runs the task's main-thread work before the test checks that no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
