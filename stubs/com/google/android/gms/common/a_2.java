// Stand-in for Google Play services (not served by any registry here): a connection result.
package com.google.android.gms.common;

public class a_2 {
    private final int errorCode;

    public a_2(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The error code, 0 when connected. */
    public int a() {
        return errorCode;
    }
}
