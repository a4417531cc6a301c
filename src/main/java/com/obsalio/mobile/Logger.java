/*
 * Every overload forwards tag, message and any throwable unchanged to the matching Log call: debug
 * to d, info to i, error to e.
 */
package com.obsalio.mobile;

import android.util.Log;

/**
 * SDK logging on top of android.util.Log.
 */
class Logger {

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    static void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    static void info(String tag, String message) {
        Log.i(tag, message);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }

    static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
