/*
 * Applies a font from the app's assets to a TextView, loading each asset file once and reusing the
 * Typeface from a static cache keyed by file name.
 */
package com.zalravex.scocuk;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class FontLoader {
    private static final Map<String,Typeface> typefaceCache = new HashMap<String,Typeface>();
 
    private static Typeface loadTypeface(Context context, String assetsFontFileName) {
        // Only successful loads are cached, so a file that fails is retried on every call and get
        // then returns null.
        if (!typefaceCache.containsKey(assetsFontFileName)) {
            try {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetsFontFileName);
                typefaceCache.put(assetsFontFileName, typeface);
            } catch (Exception e) {
                Log.w(FontLoader.class.getSimpleName(), "Font yuklenemedi " + assetsFontFileName + ". Hata: " + e.getMessage());
            }
        }
        
        return typefaceCache.get(assetsFontFileName);
    }
 
    public static void applyFont(TextView textview, String assetsFontFileName) {
        // Runs only above ICE_CREAM_SANDWICH; at that level and below, the view keeps its font. A
        // null file name falls back to DunkinSans.ttf.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (textview == null || textview.getContext() == null) {
                return;
            }
            
            if (assetsFontFileName == null) {
            	assetsFontFileName = "DunkinSans.ttf";
            }
            
            Typeface typeface = loadTypeface(textview.getContext(), assetsFontFileName);
            if (typeface != null) {
            	textview.setTypeface(typeface);
            }
        }
    }
}
