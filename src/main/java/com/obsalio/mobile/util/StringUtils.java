package com.obsalio.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {
    /**
     * The whole stream is turned into characters at once with the platform default charset.
     */
    public static String readStream(InputStream istream) throws IOException {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        int length = -1;
        while ((length = istream.read(buffer)) != -1) {
            sb.write(buffer, 0, length);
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
