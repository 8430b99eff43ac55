/*
 * Two resource-based facts about the display that the grid's column sizing reads.
 */
package com.mivorio.dev623845.app649302;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display facts that the grid layouts size their columns by.
 */
public final class DisplayHelper {
    private DisplayHelper() {
    }

    /**
     * Reads the adaptive_columns flag. The dashboard test shows that when it is false, the grid
     * keeps its preferred column count.
     */
    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The display's shorter side in pixels: its width in portrait.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the minimum gives the same value in either orientation. A 320 x 480 display gives
        // 320 in portrait and in landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
