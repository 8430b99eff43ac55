/*
 * Fills in the dashboard base class's hooks with fixed answers for the app's launcher screen.
 */
package com.mivorio.dev623845.app649302;

/**
 * The launcher: the dashboard with its action bar shown and no content ad.
 */
public class MainDashboardActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return false;
    }

    @Override
    protected boolean isBackEnabled() {
        // No up arrow, because the launcher is the root screen.
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        // Lists every entry of activity_000_classes, the same array that AppConfig.getContentIndex
        // searches.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getScreenTitle() {
        // The dashboard test expects this title to read Wallpaper Gallery.
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }
}
