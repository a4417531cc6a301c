// Stand-in for Google Play services (not served by any registry here): the availability check,
// which answers "available" (0) unless a test sets another code, and the texts of the notice for
// each code.
package com.google.android.gms.common;

import android.content.Context;

public class g {

    /** The code a() answers; only a test sets another. */
    public static int status = 0;

    /**
     * Answers only the static status, whereas the library's check looks at the Play services
     * installed on the device.
     */
    public static int a(Context context) {
        return status;
    }

    /** The notice's message. */
    public static String b(Context context, int errorCode) {
        switch (errorCode) {
            case 0:
                return "Google Play hizmetleri hazır, içerik yükleniyor.";
            case 1:
                return "Bu uygulama Google Play hizmetleri olmadan çalışmaz.";
            case 2:
                return "Bu uygulama için Google Play hizmetlerini güncellemeniz gerekiyor.";
            case 3:
                return "Google Play hizmetlerini etkinleştirmeniz gerekiyor.";
            default:
                return "Google Play hizmetlerinde bir sorun var.";
        }
    }

    /** The button's text, or null when the code needs no action. */
    public static String c(Context context, int errorCode) {
        switch (errorCode) {
            case 1:
                return "Yükle";
            case 2:
                return "Güncelle";
            case 3:
                return "Etkinleştir";
            default:
                return null;
        }
    }
}
