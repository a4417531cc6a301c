package com.zalravex.scocuk;

import android.app.Application;
import android.content.Context;

import com.a.a.b.d_2;

public class UILApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
    	super.onCreate();
    	appContext = getApplicationContext();
    
    	com.a.a.b.h config = new com.a.a.b.j(getApplicationContext())
    		.a(5)
    		.b(10 * 1024 * 1024)
    		.a()
    		.a(new com.a.a.a.a.b.c())
    		.a(d_2.t())
    		.b();
    	com.a.a.b.g.a().a(config);
        }

}
