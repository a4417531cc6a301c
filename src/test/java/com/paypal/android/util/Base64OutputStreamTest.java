/*
 * Checks Base64OutputStream in both directions through a helper that writes a whole array and then
 * closes the stream. Option 1 encodes with a newline after every 76 characters, option 1 | 8
 * encodes without line breaks, and option 0 decodes. The expected output comes from
 * java.util.Base64.
 */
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

    /**
     * Closing the stream is required for the final partial group and its padding to reach out.
     */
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
    public void roundTripsEveryTailWithLineBreaksEvery76CharactersUnlessOption8() throws IOException {
        Random random = new Random(7);
        // The lengths leave remainders of 1, 2 and 0 when divided by 3 (199 = 66·3 + 1), so all
        // three padding tails are covered.
        for (int length : new int[] {199, 200, 201}) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            byte[] encoded = write(data, 1);
            // The MIME encoder breaks lines every 76 characters with CRLF. Removing the CR
            // characters and the single trailing newline makes the two outputs comparable.
            String mime = Base64.getMimeEncoder().encodeToString(data).replace("\r", "");
            assertEquals(mime, new String(encoded, StandardCharsets.US_ASCII).replaceAll("\n$", ""));
            assertEquals(Base64.getEncoder().encodeToString(data), new String(write(data, 1 | 8), StandardCharsets.US_ASCII));
            assertArrayEquals(data, write(encoded, 0));
        }
        // Spaces, tabs and CR/LF are skipped while decoding, so the four remaining characters
        // decode to three bytes.
        assertArrayEquals(ascii("Man"), write(ascii(" TW\tFu\r\n"), 0));
    }

    @Test
    public void refusesBadInputAndBadPadding() {
        // The cases are: an illegal character, a 3-character group with no padding, padding at the
        // start, and padding inside a group.
        for (String bad : new String[] {"TW*u", "TWE", "=WFu", "TQ=u"}) {
            try {
                write(ascii(bad), 0);
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }
}
