/*
 * Global static text settings, all null until other code assigns them.
 */
package com.zalravex.scocuk;

public class AppConstants {
	public static String filmDays;
	public static String versionText;
	public static String imageResizerAddress;
}
