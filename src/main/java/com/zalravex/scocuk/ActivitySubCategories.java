/*
 * Grid of sub-categories. onCreate starts SubCategoriesLoadTask with a fixed category id and
 * title, starts DeviceListTask when a user id is set, and runs CheckTelephoneTask. Back opens a
 * non-cancellable exit dialog instead of leaving.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

public class ActivitySubCategories extends BaseFragmentActivity {

	CategoryAdapter adapter;
	GridView gridView;
	ImageView settingsButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    Utils.applyTheme(this);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_categories);

        Bundle extras = getIntent().getExtras();
        // The CategoryName extra is read but not kept. If the intent carries no extras,
        // getExtras() returns null and this line throws.
        extras.getString("CategoryName");
        
        settingsButton = (ImageView)findViewById(R.id.imageViewSettings);
        settingsButton.setOnClickListener(new OpenSettingsClickListener(this));
        
        String catId = "190";
        gridView = (GridView)findViewById(R.id.gridViewSubCategories);
        // The id and title are fixed here, not taken from the intent.
        new SubCategoriesLoadTask(this).execute(catId, "\u00c7izgi Diziler");
       
        Utils.isUserLoggedIn(activity);
        // Any non-zero userId starts DeviceListTask, constructed with a null argument.
        if(UserSession.userId != 0){
            new DeviceListTask(null).execute(UserSession.userId+"");
        }
        new CheckTelephoneTask().execute();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as consumed, so the system does not close the activity;
        // ExitDialogListener handles the positive button. Every other key goes to super.
        boolean consumed = true;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(getResources().getString(R.string.exit))
                .setMessage(getResources().getString(R.string.cikmakistediginize))
                .setCancelable(false)
                .setPositiveButton("Eminim", new ExitDialogListener(this))
                .setNegativeButton("Vazgeç", new NoOpDialogListener(this));
                
                AlertDialog d = alert.create(); 
                
                d.show();
                 
                break; 
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }
}
