/*
 * Two static checks against a Context: whether the screen size class is large or extra-large, and
 * whether a permission is granted.
 */
package com.obsalio.mobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class PermissionChecker {

    private static String networkStatePermission = "android.permission.ACCESS_NETWORK_STATE";

    public static boolean isLargeScreen(Context context)
    {
        // Masking screenLayout keeps only the size bits, so a normal or small screen gives false.
        boolean xlargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean largeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

        return xlargeScreen || largeScreen;
    }

    public static boolean hasPermission(Context context, String permission)
    {
        // checkCallingOrSelfPermission passes if either the calling process or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
