/*
 * Static checks for the two wallpaper routes: handing an image to a set-as app, or opening the
 * system wallpaper picker. They use the package manager reached through MivorioApplication's
 * stored context.
 */
package com.mivorio.dev623845.app649302;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which ways of setting a wallpaper this device offers.
 */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getAppContext().getPackageManager();
    }

    /**
     * True when some app takes an image through "set as" (ACTION_ATTACH_DATA).
     */
    public static boolean supportsChooser() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // With flags 0 every matching activity is listed. An empty list means no app accepts an
        // image this way.
        return !packageManager().queryIntentActivities(attach, 0).isEmpty();
    }

    /**
     * True when the system wallpaper picker can be started.
     */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void runFallback(Activity activity) {
        // Call only after hasFallback is true: startActivity throws ActivityNotFoundException when
        // nothing resolves the intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
