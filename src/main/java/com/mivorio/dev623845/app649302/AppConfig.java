/*
 * Static helpers shared by the screens. One answers the up arrow from the options menu. The other
 * finds where the current screen's class sits in the activity_000_classes resource array.
 */
package com.mivorio.dev623845.app649302;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * App-wide menu handling and the lookup of a screen in activity_000_classes.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /**
     * Handles the up arrow by finishing the screen. Any other item is left to the caller.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // Returning false lets the caller pass the item on. MivorioActivity then hands it to its
        // superclass.
        return false;
    }

    /**
     * The index of the context's class in activity_000_classes, whose entries are relative to the
     * package; -1 when it is not listed.
     */
    public static int getContentIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            // Entries lack the package, so each is prefixed with the context's package name. With
            // package com.mivorio.dev623845.app649302, entry Gallery212549 matches that package's
            // Gallery212549 class. The first match wins, and a duplicate later in the array is
            // never reached.
            if (className.equals(context.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }
}
