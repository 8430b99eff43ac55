/*
 * Stand-in for the ad network's banner, which is not rebuilt here. It keeps the calls that the
 * screens make and places nothing.
 */
package com.mivorio.dev623845.app649302;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    private AdBanner() {
    }

    public static void attach(Activity activity, LinearLayout layout) {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }

    public static void load(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }

    public static void refresh() {
    }
}
