/*
 * Stand-in for the ad network's settings, which are not rebuilt here: only the placement that
 * the screens name.
 */
package com.mivorio.dev623845.app649302;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
