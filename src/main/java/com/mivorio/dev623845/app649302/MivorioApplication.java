/*
 * Stores the application context statically in onCreate. Static helpers such as DeviceCheck and
 * WallpaperCompat use it to reach the system without being passed a context.
 */
package com.mivorio.dev623845.app649302;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application. Keeps the application context for code that has no context of its
 * own.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        // Null until onCreate has run.
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
