package com.zalravex.scocuk;

public class AppConstants {
	public static String firstKey;
	public static String secondKey;
	public static String thirdKey;
}
