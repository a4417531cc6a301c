/*
 * Shows one of four help pages chosen by the islem extra that ActivitySettings sends, and sets a
 * matching header. JavaScript and DOM storage are enabled for the WebView. An unknown value leaves
 * the page blank and the header unset.
 */
package com.zalravex.scocuk;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityWebView extends BaseFragmentActivity {

	LinearLayout rootLayout;
	WebView webView;
	TextView headerView;
	String pageType;

	@Override
    public void onCreate(Bundle savedInstanceState) {    
	    Utils.applyTheme(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        
    	try{
        	rootLayout = (LinearLayout)findViewById(R.id.relativeLayoutRoot);
            applyBackground(rootLayout, getResources().getConfiguration().orientation);
            webView = (WebView)findViewById(R.id.actwebView_webview);
    		WebSettings settings = webView.getSettings();
    		settings.setDomStorageEnabled(true);
    		settings.setJavaScriptEnabled(true);

            headerView = (TextView)findViewById(R.id.textViewHeader);
        	FontLoader.applyFont(headerView, null);
        			
        	// A missing extra leaves pageType null, so the equals call below throws and the catch
        	// only logs it.
        	pageType = getIntent().getStringExtra("islem");					
        	
        	if(pageType.equals("sss")){
        		headerView.setText(getString(R.string.settings_faq)); 	 
        		// The current time in milliseconds is added as a query value, so each load uses a
        		// different URL and a cached copy is not reused.
        		webView.loadUrl("http://portal.example/android/kids_sss.html?a=" + System.currentTimeMillis());
        	}
        	else if(pageType.equals("privacy")){
        		headerView.setText(getString(R.string.settings_privacy)); 	
        		webView.loadUrl("http://portal.example/android/kids_gizlilik.html?a=" + System.currentTimeMillis());        		
        	}
        	else if(pageType.equals("saleContract")){
        		headerView.setText(getString(R.string.settings_sales_contract)); 	
        		webView.loadUrl("http://portal.example/android/kids_sales_contract.html?a=" + System.currentTimeMillis());        		
        	}
        	else if(pageType.equals("contactUs")){
        		headerView.setText(getString(R.string.settings_contact_us)); 	
        		webView.loadUrl("http://portal.example/android/kids_contact_us.aspx?a=" + System.currentTimeMillis());        		
        	}
    	}catch(Exception whatever){
    	    Log.d("mua", "ActivityWebView onCreate : " + whatever.toString());
    	}
    }
}
