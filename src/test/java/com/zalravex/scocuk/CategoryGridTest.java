/*
 * Checks the category grid opened by Host.start. Categories must appear in comparator order, with
 * images requested at 223x223, and ImageLoader must be initialized with AppState.imageOptions.
 * Back must ask for confirmation before finishing, and the settings image must open
 * ActivitySettings. A direct CategoryComparator check pins down the sort rule.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryGridTest {
    @Rule
    public final Host host = new Host();

    /**
     * Joins each item's name followed by ';', so a complete list also ends in ';'.
     */
    private static String names(CategoryAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i).name).append(';');
        }
        return names.toString();
    }

    @Test
    public void gridShowsTheSortedCategoriesWithPicturesFromTheResizer() {
        ActivitySubCategories grid = Host.start();
        Host.until(() -> grid.adapter != null);
        // The expected order is not alphabetical; it follows the comparator below.
        assertEquals("Minik Ayı;Tırtıl Tosbi;Kaptan Pamuk;", names(grid.adapter));
        Host.until(() -> host.backend.images.size() == 3);
        // containsAll is used because the three images may arrive in any order; each must be
        // requested at 223x223.
        assertTrue(host.backend.images.containsAll(Arrays.asList("ayi.png 223x223", "pamuk.png 223x223", "tirtil.png 223x223")));
    }

    @Test
    public void imageLoaderIsSetUpByTheApplicationWithTheSplashOptions() {
        Host.start();
        assertTrue(ImageLoader.getInstance().isInited());
        // The shared options must round the bitmaps, cache in memory and on disk, and show a
        // placeholder while loading.
        assertTrue(AppState.imageOptions.getDisplayer() instanceof RoundedBitmapDisplayer);
        assertTrue(AppState.imageOptions.isCacheInMemory() && AppState.imageOptions.isCacheOnDisk());
        assertTrue(AppState.imageOptions.shouldShowImageOnLoading());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivitySubCategories grid = Host.start();
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = Host.dialog();
        assertEquals("Eminim", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Vazgeç", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Only the positive Eminim button is pressed; the grid is expected to finish, which may
        // happen after a delay.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(grid::isFinishing);
    }

    @Test
    public void settingsImageOpensTheSettings() {
        ActivitySubCategories grid = Host.start();
        grid.settingsButton.performClick();
        assertEquals(ActivitySettings.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void categoriesAreOrderedByTheirClientValue() {
        // The comparator is built with null and still sorts, so the sort relies only on each
        // item's summary.
        CategoryComparator comparator = new CategoryComparator(null);
        ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
        // The expected order 02, 1, 10 matches plain string comparison of summary; a numeric
        // comparison would put 1 before 02.
        for (String value : new String[] {"10", "02", "1"}) {
            CategoryInfo info = new CategoryInfo();
            info.summary = value;
            list.add(info);
        }
        list.sort(comparator);
        assertEquals("02", list.get(0).summary);
        assertEquals("1", list.get(1).summary);
        assertEquals("10", list.get(2).summary);
    }
}
