package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryProductsTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void tappingACategoryShowsItsHeaderSummaryAndProducts() {
        ActivityCategoryHome home = Host.categoryHome();
        assertEquals("Minik Ayı", ((TextView) home.findViewById(R.id.textViewHeader)).getText().toString());
        assertEquals("Macera, Aile\nMinik Ayı ormandaki en tatlı balı arar.", ((TextView) home.findViewById(R.id.textViewCatSummary)).getText().toString());
        GridView products = (GridView) home.findViewById(R.id.gridViewProductList);
        Host.until(() -> products.getChildCount() == 2);
        assertEquals("1. BÖLÜM Bal Peşinde", ((TextView) products.getChildAt(0).findViewById(R.id.textViewProductName)).getText().toString());
        assertEquals("2. BÖLÜM Kış Uykusu", ((TextView) products.getChildAt(1).findViewById(R.id.textViewProductName)).getText().toString());
    }
}
