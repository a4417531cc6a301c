/*
 * Application subclass that runs before any other component. It stores the application context in
 * a static field for code that has no Context, and configures the global ImageLoader singleton
 * once. ImageLoader display calls rely on this init having run.
 */
package com.zalravex.scocuk;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
    	super.onCreate();
    	appContext = getApplicationContext();
    
    	// Five loader threads and a memory cache of 10 × 1024 × 1024 = 10,485,760 bytes. Only one
    	// decoded size per image is kept in memory, and disk cache files are named by the MD5 of
    	// the image URI.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
    		.threadPoolSize(5)
    		.memoryCacheSize(10 * 1024 * 1024)
    		.denyCacheImageMultipleSizesInMemory()
    		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
    		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
    		.build();
    	ImageLoader.getInstance().init(config);
        }

}
