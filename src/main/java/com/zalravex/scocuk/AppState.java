/*
 * Process-wide static holder for the session, current selections, cached lists, image loader
 * settings and server addresses that screens and tasks share. Every field is static, so a
 * background task and the UI thread read and write the same objects.
 */
package com.zalravex.scocuk;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AppState {
	// Application session
	static AppSession session;

	static int selectedProductId;
	static ArrayList subCategories = new ArrayList();
	
	static DetailedItem currentItem;
	static DetailedItem currentSubItem;
	static String resumePoint;
	static String pendingText = null;

    /**
     * Image loader and its display options
     */
    public static ImageLoader imageLoader;
    public static DisplayImageOptions imageOptions;

    static ArrayList advertisements = new ArrayList();
	static ArrayList recentItems = new ArrayList();
	static ArrayList products = new ArrayList();
	static ArrayList activeDevices = new ArrayList();
	static ArrayList items = new ArrayList();
	static ArrayList history = new ArrayList();
	static ArrayList playlist = new ArrayList();
	/**
	 * Month names in calendar order, indexed 0 to 11, so a 1-based month number must be reduced by
	 * one before lookup.
	 */
	static final String monthNames[] = { "Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran", "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık" };
	static int retryCounter = 0;
	static String lastError = "";
	static Boolean loggedIn = false;
	public static String passwordReminderText;

    static int pageSize = 1;

    /**
     * Server host and service paths
     */
    public static String serverHost = "media.example";
    /**
     * CheckTelephoneTask, DeviceListTask and SubCategoriesTask build their request URLs as http on
     * serverHost with this path, choosing the operation through the id query parameter.
     */
    public static String servicePath = "android/skids.aspx";
    public static String advertisingPath = "AdvertisingService/Default.aspx";

    public static int adIndex = 0;
	
	/**
	 * Creates the session on the first call and returns that same instance afterwards; callers
	 * should use this rather than reading session, which stays null until then.
	 */
	public static AppSession getSession() {
		if (session == null) {
			session = new AppSession();
		}
		return session;
	}
	
}
