package com.obsalio.mobile.util;

import android.content.Context;

public class PermissionChecker {

    private static String networkStatePermission = "android.permission.ACCESS_NETWORK_STATE";

    public static boolean isLargeScreen(Context context)
    {
        // The low four bits of screenLayout hold the size class. 3 is large and 4 is extra large.
        boolean xlargeScreen = (context.getResources().getConfiguration().screenLayout & 0xF) == 4;
        boolean largeScreen = (context.getResources().getConfiguration().screenLayout & 0xF) == 3;

        return xlargeScreen || largeScreen;
    }

    public static boolean hasPermission(Context context, String permission)
    {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(permission) == 0;
    }
}
