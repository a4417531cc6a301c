// Stand-in for the payment library's logger (the library is not served by any registry here).
package com.paypal.android.MEP;

import android.util.Log;

public class DebugLog {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
