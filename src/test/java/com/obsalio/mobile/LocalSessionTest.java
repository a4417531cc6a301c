/*
 * Checks that LocalSession keeps typed values separately for each named preferences file, and that
 * it rejects an empty key and a null value. It also checks that a file name of "" or null falls
 * back to the LocalSessionFile preferences, and that clearing one file leaves the others alone. A
 * FileCache round trip then checks that multi-byte text survives chunked reads.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalSessionTest {

    @Test
    public void valuesAreKeptPerFileAndClearedByFile() throws Exception {
        // Setting the static instance to null makes getInstance build a new LocalSession with this
        // run's application context.
        java.lang.reflect.Field instance = LocalSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        LocalSession session = LocalSession.getInstance(app);
        assertTrue(session.put("a", "text", "metin"));
        assertTrue(session.put("a", "int", 7));
        assertTrue(session.put("a", "bool", true));
        assertTrue(session.put("a", "long", 8L));
        assertTrue(session.put("a", "float", 1.5f));
        // An empty key and a null value are both refused and return false instead of being stored.
        assertFalse(session.put("a", "", "bos"));
        assertFalse(session.put("a", "null", null));
        assertEquals("metin", session.getString("a", "text", null));
        assertEquals(7, session.getInt("a", "int", 0));
        assertTrue(session.getBoolean("a", "bool", false));
        assertEquals(8L, session.getLong("a", "long", 0));
        assertEquals(1.5f, session.getAll("a").get("float"));
        assertEquals(null, session.getString("b", "text", null));
        try {
            // A Double is not one of the stored types, and the put is expected to throw.
            session.put("a", "double", 2.0);
            fail();
        } catch (RuntimeException expected) {
        }

        assertTrue(session.put("", "key", "varsayilan"));
        assertEquals("varsayilan", app.getSharedPreferences("LocalSessionFile", Context.MODE_PRIVATE).getString("key", null));
        // Clearing file "a" must leave the value stored in the default file, which is read again
        // below through a null file name.
        assertTrue(session.clear("a"));
        assertTrue(session.getAll("a").isEmpty());
        assertEquals("varsayilan", session.getString(null, "key", null));

        // Read back in 4096-byte chunks, a character split between two chunks stays whole.
        AppConfig.setContext(app);
        // In UTF-8 the leading "a" takes 1 byte and each "ş" takes 2, for 6001 bytes in all. The
        // first 4096-byte chunk ends at byte 4095, the first byte of the 2048th "ş", whose second
        // byte starts the next chunk.
        String text = "a" + "ş".repeat(3000);
        FileCache.write(FileCache.getFile("ObsalioPopupList"), text);
        assertEquals(text, FileCache.read(FileCache.getFile("ObsalioPopupList"), Long.MAX_VALUE));
    }
}
