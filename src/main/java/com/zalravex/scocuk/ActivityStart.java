/*
 * Splash screen that sets up shared state before settings load. It builds rounded, disk- and
 * memory-cached image options, records the SDK version and screen size in the session, sets
 * AppState.loggedIn from the payload extra, and reads device details through Utils.
 * SettingsLoadTask runs only when isReadyToLoad finds a connection; otherwise that method shows
 * its retry dialog. The splash image follows the orientation at creation and on configuration
 * changes.
 */
package com.zalravex.scocuk;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ActivityStart extends BaseActivity {
	/**
	 * Stays "0" when the intent has no extras. A missing payload key turns it into null.
	 */
	String payload = "0";
	DetailedItem contentData = null;
	ArrayList fileItems = new ArrayList();
	ArrayList trailerItems = new ArrayList();
	ArrayList personItems = new ArrayList();
	ArrayList studioItems = new ArrayList();
	ListItemInfo trailer = null;
	ListItemInfo file = null;
	ContentItem person = null;
	SettingItem studio = null;
	ArrayList products = new ArrayList();
	String imei;
	String pseudoDeviceId;
	String androidId;
	String model;
	String operatorName;
	String versionMessage;
	String updateUrl;
	String versionName;
    ImageView splashView;
	
	private void initViews(){
	}

	private void setSplashImage(int orientation){
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            splashView.setImageResource(R.drawable.splash_land);
        }
        else{
            splashView.setImageResource(R.drawable.splash);
        }
    }
	
	@Override 
    public void onConfigurationChanged(Configuration newConfig){
        // Swaps the splash between the landscape and portrait images.
        setSplashImage(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(
    			WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
        splashView = (ImageView)findViewById(R.id.imageViewSplash);
        
        int orientation = getResources().getConfiguration().orientation;        
        setSplashImage(orientation);
		initViews();	
		
		try{
			AppState.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.btn_bos)
			    .showImageForEmptyUri(R.drawable.btn_bos)
			    .cacheInMemory(true)
			    .cacheOnDisk(true)				
				.displayer(new RoundedBitmapDisplayer(10))
				.build();	
			// ActivityPlayer reads this to choose the legacy player on SDK 10 and below.
			AppState.getSession().sdkVersion = Build.VERSION.SDK_INT;
			Bundle extras = getIntent().getExtras();
			if(extras != null){
				payload = extras.getString("payload");
				// loggedIn is true for any payload other than null or "0". Without extras it keeps
				// its earlier value.
				AppState.loggedIn = payload != null && !payload.equals("0");
			}
			
			Display display = getWindowManager().getDefaultDisplay();
	        AppState.getSession().screenWidth = display.getWidth();
        	AppState.getSession().screenHeight = display.getHeight();
			    	
		    Utils utils = new Utils();
			imei = utils.getImei(this);
			pseudoDeviceId = utils.buildDeviceId();
			androidId = utils.getAndroidId(this);
			model = utils.getModel();
			operatorName = utils.getOperatorName(this);
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
			// Only these four fields become "" when null; operatorName and versionName stay as
			// returned.
			if(imei == null){ 
	    		imei = "";
	    	}
	    	if(pseudoDeviceId == null){
	    		pseudoDeviceId = "";
	    	}
	    	if(androidId == null){
	    		androidId = "";
	    	}
	    	if(model == null){
	    		model = "";
	    	}
			// Without a connection the load is skipped, and isReadyToLoad's dialog is shown
			// instead.
			if(isReadyToLoad()){
				new SettingsLoadTask(this).execute();
			}				
		}
		catch(Exception ex){
			// Any failure is handed to Utils.logError, and the remaining setup stops.
			Utils.logError(this, ex);
			return;
		}
	}
}
