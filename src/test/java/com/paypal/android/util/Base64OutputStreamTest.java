package com.paypal.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import org.junit.Test;

public class Base64OutputStreamTest {

    private static byte[] write(byte[] input, int options) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream stream = new Base64OutputStream(out, options);
        stream.write(input, 0, input.length);
        stream.close();
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void encodesWithLineBreaksEvery76CharactersUnlessOption8() throws IOException {
        byte[] data = new byte[200];
        new Random(7).nextBytes(data);
        String mime = Base64.getMimeEncoder().encodeToString(data).replace("\r", "");
        assertEquals(mime, new String(write(data, 1), StandardCharsets.US_ASCII).replaceAll("\n$", ""));
        assertEquals(Base64.getEncoder().encodeToString(data), new String(write(data, 1 | 8), StandardCharsets.US_ASCII));
        assertEquals("TWE=", new String(write(ascii("Ma"), 1 | 8), StandardCharsets.US_ASCII));
        assertEquals("TQ==", new String(write(ascii("M"), 1 | 8), StandardCharsets.US_ASCII));
    }

    @Test
    public void decodesAndSkipsWhiteSpace() throws IOException {
        byte[] data = new byte[100];
        new Random(3).nextBytes(data);
        assertArrayEquals(data, write(ascii(Base64.getMimeEncoder().encodeToString(data)), 0));
        assertArrayEquals(ascii("Ma"), write(ascii("TWE="), 0));
        assertArrayEquals(ascii("M"), write(ascii("TQ=="), 0));
    }

    @Test
    public void refusesBadInputAndBadPadding() {
        for (String bad : new String[] {"TW*u", "TWE", "=WFu", "TQ=u"}) {
            try {
                write(ascii(bad), 0);
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }
}
