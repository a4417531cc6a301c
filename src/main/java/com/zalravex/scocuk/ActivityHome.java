/*
 * Main menu screen: a tagged view starts SubCategoriesTask for one of two fixed categories,
 * onCreate starts the device and phone checks, and Back asks for confirmation before leaving.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class ActivityHome extends BaseFragmentActivity {

    Activity me;

    /**
     * Tag "cartoons" sends id "190" and "films" sends "199", each with its display title; any
     * other tag does nothing, and a view without a tag throws on toString().
     */
    public void buttonOnClick(View sender) {
        String tag = sender.getTag().toString();
        if(tag.equals("cartoons")) {
            new SubCategoriesTask(this).execute(new String[]{"190", "Çizgi Diziler"});
        } else if(tag.equals("films")) {
            new SubCategoriesTask(this).execute(new String[]{"199", "Tv Filmleri"});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.applyTheme(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        me = this;
        setHeaderText("Main Menu");

        Utils.isUserLoggedIn(me);

        // DeviceListTask runs only when UserSession.userId is not 0, while CheckTelephoneTask runs
        // on every create.
        if(UserSession.userId != 0) {
            new DeviceListTask(null).execute(new String[]{String.valueOf(UserSession.userId)});
        }
        new CheckTelephoneTask().execute(new String[]{});
        ImageView imgCizgi = (ImageView) findViewById(R.id.cizgiDiziler);
        ImageView imgFilm = (ImageView) findViewById(R.id.tvFilmleri);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back so the activity is not finished here; the dialog is not
            // cancelable, so only its two buttons close it, and their listeners decide what
            // happens.
            AlertDialog.Builder builder = new AlertDialog.Builder(me);
            builder.setTitle(getResources().getString(R.string.exit))
            .setMessage(getResources().getString(R.string.cikmakistediginize))
            .setCancelable(false)
            .setPositiveButton("Eminim", new HomeExitListener(this))
            .setNegativeButton("Vazgeç", new HomeDismissListener(this));
            AlertDialog myAlert = builder.create();
            myAlert.show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
