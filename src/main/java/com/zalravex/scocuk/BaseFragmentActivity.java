/*
 * Common base for the fragment activities. onCreate publishes the shared ImageLoader in AppState,
 * sets activity to this and creates an ActivityHelper. onDestroy stops the loader unless instance
 * state was saved. setHeaderText and releaseResources are empty hooks.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean stateSaved;
	/**
	 * The same object as this; subclasses pass it as the Context for dialogs and intents.
	 */
	Activity activity;
	ActivityHelper sessionHelper;
	
	/**
	 * Sets the background image matching the given orientation.
	 */
	public void applyBackground(View view, int orientation){
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            view.setBackgroundResource(R.drawable.bg_land);
        }
		else{
			view.setBackgroundResource(R.drawable.bg);
		}
	}

	public void setHeaderText(String text){
	}
	
	public void releaseResources(){
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppState.imageLoader = imageLoader;
        activity = this;
        sessionHelper = new ActivityHelper(this);
    }
	
	@Override
    public void onLowMemory(){
	    super.onLowMemory();
	    Log.d("mua", "LOW MEMORY !!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only records that a save happened, which onDestroy checks before stopping the loader.
        stateSaved = true;
    }

	@Override
    protected void onDestroy() {
        if (!stateSaved) {
            imageLoader.stop();
        }
        super.onDestroy();
    }
	
}
