/*
 * Shows one category: the header comes from the "CategoryName" intent extra, the summary from
 * AppState.currentItem, and a grid lists AppState.products through ProductAdapter. Coming back
 * from request code 0 with RESULT_OK re-selects the product saved in AppState.selectedProductId.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

public class ActivityCategoryHome extends BaseFragmentActivity {

    Activity me;
    ProgressDialog loadingDialog = null;

    /**
     * One ProgressDialog is created on the first call and reused; passing false hides it without
     * dismissing, so later calls can show it again.
     */
    public void setLoading(Boolean boo) {
        if(loadingDialog == null) {
            loadingDialog = new ProgressDialog(me);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        if(boo) {
            loadingDialog.show();

        } else {
            loadingDialog.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0:
                // Only request code 0 with RESULT_OK re-selects the product at
                // AppState.selectedProductId; other results are ignored.
                if (resultCode == RESULT_OK) {
                    ProductAdapter.selectProduct(String.valueOf(AppState.selectedProductId));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.applyTheme(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_home);
        me = this;
        DetailedItem item = AppState.currentItem;
        // The launching Intent must carry extras, or getExtras() returns null and this line
        // throws.
        String catName = getIntent().getExtras().getString("CategoryName");
        setHeaderText(catName);
        TextView txtHeader = (TextView) findViewById(R.id.textViewHeader);
        txtHeader.setText(catName);
        FontLoader.applyFont(txtHeader, null);
        TextView txtCatSummary = (TextView) findViewById(R.id.textViewCatSummary);
        // AppState.currentItem must be set before this activity starts, since its fields are read
        // directly; backdropUrl and country appear on two lines.
        txtCatSummary.setText(item.backdropUrl + "\n" + item.country);
        GridView gridViewProducts = (GridView) findViewById(R.id.gridViewProductList);
        gridViewProducts.setAdapter(new ProductAdapter(me, 0, AppState.products));
        final ScrollView scrollViewProducts = (ScrollView) findViewById(R.id.scrollViewProducts);
        // The runnable runs about 200 ms later from the view's message queue rather than during
        // onCreate.
        scrollViewProducts.postDelayed(new ScrollToTopRunnable(this, scrollViewProducts), 200);
    }
}
