/*
 * Static SDK settings; setContext must run first, since ensureInitialized throws without a context
 * and getIid passes it straight to LocalSession.
 */
package com.obsalio.mobile;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Application-wide SDK settings: the application context, the installation id, the API key from
 * the manifest's "obsalio_api_key" meta-data and the address of the Obsalio API.
 */
public class AppConfig {

    /**
     * Base address of the Obsalio API, without a trailing slash.
     */
    public static String apiUrl = "https://api.obsalio.com";

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Throws an unchecked exception instead of returning a flag, so a caller can place it first
     * and proceed without checking.
     */
    static void ensureInitialized() {
        if (context == null) {
            throw new ObsalioRuntimeException("Obsalio is not initialized: no application context has been set.");
        }
    }

    /**
     * Created once per installation and kept in LocalSession.
     */
    static synchronized String getIid() {
        // Synchronized, so two concurrent first calls cannot each create and store a different id;
        // every later call reads the stored one.
        LocalSession session = LocalSession.getInstance(context);
        String iid = session.getString("generalSettings", "iid", null);
        if (iid == null) {
            iid = UUID.randomUUID().toString();
            session.put("generalSettings", "iid", iid);
        }
        return iid;
    }

    static String getApiKey(Context appContext) {
        try {
            // Any failure, including a missing meta-data bundle, is logged and becomes null, so
            // callers must expect a null key.
            return appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("obsalio_api_key");
        } catch (Exception e) {
            Logger.error("Obsalio", "API key can not be read from the manifest.", e);
            return null;
        }
    }
}
