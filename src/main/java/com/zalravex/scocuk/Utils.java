/*
 * Shared helpers used by the screens. They restore a saved login into UserSession, sign request
 * parameters with HMAC-SHA1, log exceptions under the "Hata" tag and apply a theme. The instance
 * getters read device identifiers and store each result in the deviceInfo field before returning
 * it. Although Utils extends Activity and is created with new, the getters query the Activity
 * passed to them rather than using the Utils instance as a Context.
 */
package com.zalravex.scocuk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils extends Activity
{
	static DeviceInfo device;
	String deviceInfo=null;
	
	private static int themeMode = -1;
	
	public Utils(){}
	
	/**
	 * Returns true at once when UserSession.userId is non-zero. Otherwise it reads the stored user
	 * row from ActivityHelper.queryUser(0L) as a flat list. If position 6 is "true", it refills
	 * UserSession from positions 1, 2, 3 and 7, starts three background tasks and returns true. A
	 * short list, a null entry or a non-numeric id is caught and gives false.
	 */
	public static Boolean isUserLoggedIn(Context contextInfo){
		Boolean isLogged = false;
		if (UserSession.userId!=0){
			isLogged = true;
		}else{
			ActivityHelper database = new ActivityHelper(contextInfo);
			ArrayList<Object> userList = database.queryUser(0L);
			database.close();
			if (userList.size()>0){
				try {
					UserSession.loggedIn = userList.get(6).toString();
					if(UserSession.loggedIn!=null && UserSession.loggedIn.equals("true")){
						UserSession.userId = Integer.parseInt(userList.get(1).toString());
						UserSession.email = userList.get(2).toString();
						UserSession.password = userList.get(3).toString();
						UserSession.operatorName = userList.get(7).toString();
						UserSession.name = "";
						UserSession.surname = "";
						// The three tasks run asynchronously, so this method returns before any of
						// them finishes.
						DeviceListTask deviceTask = new DeviceListTask(null);
						deviceTask.execute(String.valueOf(UserSession.userId));
						UserLoginLogTask loginLogTask = new UserLoginLogTask();
						loginLogTask.execute(String.valueOf(UserSession.userId),String.valueOf(AppState.getSession().deviceId));
						CheckUserTask2 userTask = new CheckUserTask2();
						userTask.execute("SamsungKids",UserSession.email,UserSession.password,  String.valueOf(AppState.getSession().deviceId));
						return true;
					}
				} catch (Exception e) {
					Log.d("mua", "isUserLoggedIn error : " + e.toString());
				}
			}
					
		}
		return isLogged;
		
	}
	/**
	 * Joins the entries as key=value pairs separated by & in the map's iteration order, without
	 * encoding, and returns the uppercase hex HMAC-SHA1 of that text. For example, {a=1, b=2} in
	 * that order signs "a=1&b=2". An empty map makes the substring below throw outside the try; a
	 * crypto failure returns null.
	 */
	public static String signParameters(Map<String, String> paramsMap){
		
		String url = "";
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			url += entry.getKey().toString() + "=" + entry.getValue().toString() + "&"; 
		}
		url = url.substring(0, url.length()-1);
		String secret = "12345";
		String signature = null;
		try {
			// getBytes uses the platform default charset for both the key and the message.
			byte[] keyBytes = secret.getBytes();
		    SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		 
		    Mac mac = Mac.getInstance("HmacSHA1");
		    mac.init(signingKey);
		 
		    byte[] rawHmac = mac.doFinal(url.getBytes());
		 
		    signature = toHex(rawHmac).toUpperCase();
		}
		catch (Exception e) {
		    Log.d("mua", "Exception in calculateRFC2104HMAC : " + e.getMessage());
		}
		return signature;
	}
	
	/**
	 * Masking with 0xff keeps negative bytes at two hex digits: -1 becomes "ff" and 10 becomes
	 * "0a". The output is twice as long as the input.
	 */
	public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
	
	/**
	 * Logs under the tag "Hata": the activity's simple class name, the method in the exception's
	 * top stack frame, and the exception text.
	 */
	public static void logError(Activity actInfo, Exception excInfo)
	{
		String logName=actInfo.getClass().getSimpleName();
		String logMethod = excInfo.getStackTrace()[0].getMethodName();
		String logMessage = excInfo.toString();
		String logText = logName + " ---  " + logMethod + " --- " + logMessage;
		Log.v("Hata", logText);
	}
	
	/**
	 * Same as logError, with the caller's message inserted between the class name and the method
	 * name.
	 */
	public static void logErrorWithMessage(Activity actInfo,Exception excInfo,String message)
	{
		String logName=actInfo.getClass().getSimpleName();
		String logMethod = excInfo.getStackTrace()[0].getMethodName();
		String logMessage = excInfo.toString();
		String logText = logName + " ---  " + message + " --- " + logMethod + "-----" + logMessage;
		Log.v("Hata", logText);
	}
	
	public static void applyTheme(Activity actInfo)
	{
		// Mode 0 is the dark theme and 1 is the platform black no-title theme; any other value,
		// including the initial -1, gives the light theme.
		switch (themeMode)
            {
                case 0:
                    actInfo.setTheme(R.style.Theme_SamsungSinemaDark);
                    break;
                case 1:
                	actInfo.setTheme(android.R.style.Theme_Black_NoTitleBar);
                    break;
                default:
                	actInfo.setTheme(R.style.Theme_SamsungSinemaLight);
                    break;
            }
	}

		

	// Pseudo device id built from the lengths of the Build fields
	public String buildDeviceId(){
		// Because "35" is a String, each + appends the last digit of a field's length as text
		// instead of adding it. The result is always 15 characters; a BOARD length of 12, for
		// example, contributes "2". Devices with the same field lengths get the same id.
		deviceInfo="35"+Build.BOARD.length()%10+ 
		Build.BRAND.length()%10 + 
		Build.CPU_ABI.length()%10 + 
		Build.DEVICE.length()%10 + 
		Build.DISPLAY.length()%10 + 
		Build.HOST.length()%10 + 
		Build.ID.length()%10 + 
		Build.MANUFACTURER.length()%10 + 
		Build.MODEL.length()%10 + 
		Build.PRODUCT.length()%10 + 
		Build.TAGS.length()%10 + 
		Build.TYPE.length()%10 + 
		Build.USER.length()%10;	
		return deviceInfo;
	}
	public String getAndroidId(Activity actInfo) {
		deviceInfo = android.provider.Settings.System.getString(actInfo.getContentResolver(),
		android.provider.Settings.Secure.ANDROID_ID);
		return deviceInfo;
	}
	public String getModel(){
		deviceInfo=Build.MODEL;
		return deviceInfo;
	}
	/**
	 * getDeviceId needs the phone-state permission and throws a SecurityException without it.
	 */
	public String getImei(Activity actInfo){
		TelephonyManager manager;
		manager = (TelephonyManager) actInfo.getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfo=manager.getDeviceId();
		return deviceInfo;
	}
	/**
	 * Returns the network operator's display name, which Dialog_SignUp lowercases and matches
	 * against its spinner entries.
	 */
	public String getOperatorName(Activity actInfo){
		TelephonyManager manager;
		manager = (TelephonyManager) actInfo.getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfo=manager.getNetworkOperatorName();
		return deviceInfo;
	}
}
