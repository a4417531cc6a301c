/*
 * Process-wide wrapper over SharedPreferences files: each call names a file and a key, reads go
 * straight to the preferences, and put picks a typed, synchronized writer that commits at once. A
 * file name for which StringUtils.isNotEmpty is false falls back to "LocalSessionFile".
 * EventTracker keeps its flags, the app-info string and the unsent-event store here.
 */
package com.obsalio.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsalio.mobile.util.StringUtils;

import java.util.Map;

public class LocalSession {

    private final String defaultFileName = "LocalSessionFile";
    private static LocalSession instance = null;

    private Context context;

    private LocalSession(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for good; later calls ignore their argument and get
     * the same instance.
     */
    public static LocalSession getInstance(Context context) {
        if (instance == null) {
            instance = new LocalSession(context);
        } else {
            return instance;
        }

        return instance;
    }

    /**
     * Each typed writer holds the instance lock and commits synchronously, returning commit's
     * success flag, which put passes on.
     */
    private synchronized boolean putFloat(String file, String key, float value) {
        SharedPreferences.Editor editor = getEditor(file);
        return editor.putFloat(key, value).commit();
    }

    private synchronized boolean putBoolean(String file, String key, Boolean value) {
        SharedPreferences.Editor editor = getEditor(file);
        return editor.putBoolean(key, value).commit();
    }

    private synchronized boolean putLong(String file, String key, Long value) {
        SharedPreferences.Editor editor = getEditor(file);
        return editor.putLong(key, value).commit();
    }

    private synchronized boolean putInt(String file, String key, int value) {
        SharedPreferences.Editor editor = getEditor(file);
        return editor.putInt(key, value).commit();
    }

    private synchronized boolean putString(String file, String key, String value) {
        SharedPreferences.Editor editor = getEditor(file);
        return editor.putString(key, value).commit();
    }

    private SharedPreferences getPrefs(String fileName) {
        if (StringUtils.isNotEmpty(fileName)) {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences.Editor getEditor(String fileName) {
        SharedPreferences prefs = getPrefs(fileName);
        return prefs.edit();
    }

    public int getInt(String file, String key, int defValue) {
        SharedPreferences prefs = getPrefs(file);
        return prefs.getInt(key, defValue);
    }

    public long getLong(String file, String key, long defValue) {
        SharedPreferences prefs = getPrefs(file);
        return prefs.getLong(key, defValue);
    }

    public String getString(String file, String key, String defValue) {
        SharedPreferences prefs = getPrefs(file);
        return prefs.getString(key, defValue);
    }

    public Map getAll(String file) {
        SharedPreferences prefs = getPrefs(file);
        return prefs.getAll();
    }

    /**
     * An empty key or a null value writes nothing and returns false. Types are tried in the order
     * String, Integer, Boolean, Long, Float, so Integer 3 goes to putInt, while a Double such as
     * 1.5 throws RuntimeException.
     */
    public boolean put(String file, String key, Object value) {

        boolean result = false;
        if (StringUtils.isNotEmpty(key) && value != null) {
            if (value instanceof String) {
                result = putString(file, key, (String) value);
            } else if (value instanceof Integer) {
                result = putInt(file, key, (Integer) value);
            } else if (value instanceof Boolean) {
                result = putBoolean(file, key, (Boolean) value);
            } else if (value instanceof Long) {
                result = putLong(file, key, (Long) value);
            } else if (value instanceof Float) {
                result = putFloat(file, key, (Float) value);
            } else {
                throw new RuntimeException("Exception in LocalSession.put() method. This type of value can not be put on LocalSession.");
            }
        }
        return result;
    }

    public boolean getBoolean(String file, String key, boolean defValue) {
        return getPrefs(file).getBoolean(key, defValue);
    }

    /**
     * Removes every key in the named file and commits; an empty name clears the default file.
     */
    public boolean clear(String file) {
        SharedPreferences.Editor prefs = getEditor(file);
        return prefs.clear().commit();
    }
}
