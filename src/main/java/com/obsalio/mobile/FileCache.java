/*
 * Keeps whole-string files under the context's cache directory, where read also acts as an expiry
 * check by file age.
 */
package com.obsalio.mobile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.obsalio.mobile.util.StringUtils;

/**
 * Text files in the application's cache folder.
 */
class FileCache {

    static File getFile(String name) {
        return new File(AppConfig.getContext().getCacheDir(), name);
    }

    /**
     * Null when the file is missing or older than maxAge ms.
     */
    static String read(File file, long maxAge) throws IOException {
        // Age counts from the last write: with maxAge 60000, a file written 61 seconds ago reads
        // as null, like a missing one.
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAge) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            return StringUtils.readStream(in);
        } finally {
            in.close();
        }
    }

    static void write(File file, String content) throws IOException {
        // Opening the stream replaces any earlier content of the file.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes());
        } finally {
            out.close();
        }
    }

    static boolean delete(File file) {
        return file.delete();
    }
}
