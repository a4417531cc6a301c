/*
 * Settings screen where each text entry routes through one onClick that dispatches on the view's
 * tag string. Legal and contact entries open ActivityWebView with the tag as the islem extra.
 * Others open the about, licence or sign-up screens, and two show dialogs. onCreate wires
 * listeners and fonts, then hides entries according to UserSession: logged-out users lose update
 * and forget-me, and users with loginType 1 lose update and forgotten password.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivitySettings extends BaseFragmentActivity implements View.OnClickListener {

    RelativeLayout rootLayout;
    TextView updateUserView;
    TextView forgottenPasswordView;
    TextView forgetMeView;
    /**
     * Gets a font but no click listener, so tapping it does nothing.
     */
    TextView supportView;
    TextView sssView;
    TextView privacyView;
    TextView contactUsView;
    TextView openSourceLicensesView;
    TextView saleContractView;
    TextView aboutUsView;

    /**
     * The message shown is whatever AppState.passwordReminderText holds. The single button only
     * closes the dialog.
     */
    protected void showForgottenPasswordDialog(){
        // activity is the field BaseFragmentActivity sets to this in onCreate.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(getString(R.string.settings_forgotten_password))
        .setMessage(AppState.passwordReminderText)
        .setCancelable(false)
        .setPositiveButton(getString(R.string.evet), new SettingsDialogCloseListener(this)); 
        
        AlertDialog d = alert.create(); 
        d.show();
    }
    
    /**
     * Not cancellable, so only the buttons close it. Confirming goes to ResetDeviceListener, and
     * cancelling goes to SettingsDialogDismissListener.
     */
    protected void showForgetMeDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(getString(R.string.beniunut))
        .setMessage(getString(R.string.beniunut_detay))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.evet), new ResetDeviceListener(this))
        .setNegativeButton(getString(R.string.cancel), new SettingsDialogDismissListener(this));
        
        AlertDialog d = alert.create(); 
        d.show();
    }
	
	@Override
    public void onClick(View view){
        // Every registered view needs a tag; a null tag throws on toString.
        String sender = view.getTag().toString();
        if(sender.equals("forgetMe")){
            showForgetMeDialog();
        }   
        else if(sender.equals("sss") || sender.equals("privacy") || sender.equals("saleContract") || sender.equals("contactUs")){
            Intent webIntent = new Intent(activity, ActivityWebView.class);
            webIntent.putExtra("islem", sender);
            activity.startActivity(webIntent);
        }
        else if(sender.equals("aboutUs")){
            Intent intent = new Intent(activity, ActivityAboutUs.class);
            activity.startActivity(intent);
        }
        else if(sender.equals("openSourceLicenses")){
            Intent intent = new Intent(activity, ActivityOpenSourceLicenses.class);
            activity.startActivity(intent);
        }
        else if(sender.equals("updateUser")){
            // Reuses the sign-up screen with isExistingUser set to true.
            Intent createAccountContinue = new Intent(activity, Dialog_SignUp.class);
            createAccountContinue.putExtra("isExistingUser", true);
            activity.startActivity(createAccountContinue);
        }
        else if(sender.equals("forgottenPassword")){
            showForgottenPasswordDialog();
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState){
        Utils.applyTheme(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        rootLayout = (RelativeLayout)findViewById(R.id.relativeLayoutRoot);
        // The background follows the orientation at creation time only; this activity does not
        // update it on rotation.
        applyBackground(rootLayout, getResources().getConfiguration().orientation);
        
        updateUserView = (TextView)findViewById(R.id.textViewUpdateUserDetails);
        forgottenPasswordView = (TextView)findViewById(R.id.textViewForgottenPassword);
        forgetMeView = (TextView)findViewById(R.id.textViewForgetMe);
        supportView = (TextView)findViewById(R.id.textViewSupport);
        sssView = (TextView)findViewById(R.id.textViewSss);
        privacyView = (TextView)findViewById(R.id.textViewPrivacy);
        contactUsView = (TextView)findViewById(R.id.textViewContactUs);
        openSourceLicensesView = (TextView)findViewById(R.id.textViewOpenSourceLicenses);
        saleContractView = (TextView)findViewById(R.id.textViewSaleContract);
        aboutUsView = (TextView)findViewById(R.id.textViewAboutUs);
        
        updateUserView.setOnClickListener(this);
        forgottenPasswordView.setOnClickListener(this);
        forgetMeView.setOnClickListener(this);
        sssView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
        openSourceLicensesView.setOnClickListener(this);
        saleContractView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        
        FontLoader.applyFont(updateUserView, null);
        FontLoader.applyFont(forgottenPasswordView, null);
        FontLoader.applyFont(forgetMeView, null);
        FontLoader.applyFont(supportView, null);
        FontLoader.applyFont(sssView, null);
        FontLoader.applyFont(privacyView, null);
        FontLoader.applyFont(contactUsView, null);
        FontLoader.applyFont(openSourceLicensesView, null);
        FontLoader.applyFont(saleContractView, null);
        FontLoader.applyFont(aboutUsView, null);
        
        // The return value is not used; UserSession is read right after the call.
        Utils.isUserLoggedIn(activity);
        // A userId of 0 or below counts as logged out.
        if(UserSession.userId <= 0){
            updateUserView.setVisibility(View.GONE);   
            forgetMeView.setVisibility(View.GONE);
        }
        else {
        	// With loginType 1, the forget-me entry stays visible while update and forgotten
        	// password are hidden.
        	if(UserSession.loginType == 1 ){
        		updateUserView.setVisibility(View.GONE);
	            forgottenPasswordView.setVisibility(View.GONE);
        	}
        }
    }
}
