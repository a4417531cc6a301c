/*
 * Plain static fields with no locking or persistence; values last only as long as the process.
 */
package com.zalravex.scocuk;

/**
 * The signed-in user, shared by every screen. loggedIn holds the remembered-login flag ("true"
 * or "false") that is stored in the user row's isRemember column.
 */
public class UserSession {
	public static int userId;
	public static String userName;
	public static String password;
	public static String name;
	public static String surname;
	public static String email;
	public static String phone;
	public static String operatorName;
	public static String status;
	public static String loggedIn;
	/**
	 * Boxed, so it is null until set, while the int fields start at 0.
	 */
	public static Boolean isActivated;
	public static int telNoActivated;
	public static int loginType;
}
