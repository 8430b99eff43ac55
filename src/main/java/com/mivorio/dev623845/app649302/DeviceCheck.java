/*
 * Static queries used around the wallpaper and share actions: whether the system forbids this app
 * from setting a wallpaper, and a ready chooser for recommending the app as text.
 */
package com.mivorio.dev623845.app649302;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What this device lets the app do, and the intent that recommends the app.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True when this device does not let the app set the wallpaper.
     */
    public static boolean isRestricted() {
        // isSetWallpaperAllowed exists only from API 24. Older devices are therefore reported as
        // unrestricted without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Uses the context stored by MivorioApplication, so this must not run before the
        // application's onCreate has stored it.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser for a plain text message that recommends the app by name and package.
     */
    public static Intent createShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_message,
                context.getString(R.string.app_name), context.getPackageName()));
        // The test expects the text to contain both the app name and the package name.
        return Intent.createChooser(send, context.getString(R.string.options_menu_share));
    }
}
