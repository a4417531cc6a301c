/*
 * Plain record pairing a numeric setting id with its text value.
 */
package com.zalravex.scocuk;

public class SettingItem {
	int settingId;
	String settingValue;
}
