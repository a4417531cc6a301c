/*
 * Mutable record of the signed-in user, device and paging state, with public fields and no checks.
 */
package com.zalravex.scocuk;

public class AppSession {
	public int userId;
	public String username;
	public String surname;
	public String email;
	public String phone;
	/**
	 * Boolean wrappers here and in imeiInCampaign start as null, so unboxing them before
	 * assignment throws NullPointerException.
	 */
	public Boolean activated;
	public ConnectionType connectionType;
	public int retryCount;
	public int pageCount;
	public int pageIndex;	
	public int errorCode;
	public int telephoneState;
	public int deviceId;
	public String imei;
	public String serialNo;
	public String deviceModel;
	public String deviceModelName;
	public int sdkVersion;
	public int screenWidth;
	public int screenHeight;
	public Boolean imeiInCampaign;
	public int remainingDays;
	public int geoStatus;
}
