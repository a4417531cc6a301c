package com.obsalio.mobile.util;

import java.io.IOException;
import java.io.InputStream;

public class StringUtils {
    /**
     * Each chunk is turned into characters with the platform default charset.
     */
    public static String readStream(InputStream istream) throws IOException {
        StringBuffer sb = new StringBuffer();
        byte[] buffer = new byte[4096];

        int length = -1;
        while ((length = istream.read(buffer)) != -1) {
            sb.append(new String(buffer, 0, length));
        }

        return sb.toString();
    }

    /**
     * Null and empty strings give false; whitespace counts as content.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Null, empty and whitespace-only strings give false. Any other character gives true.
     */
    public static boolean hasText(String text) {
        if ((text == null) || (text.length() == 0)) {
            return false;
        }
        int len = text.length();
        for (int i = 0; (i < len); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
