/*
 * Subclasses answer the abstract hooks. onCreate only applies getThemeStyle, and a subclass calls
 * initContent itself after super.onCreate. initContent lays out the screen and then sets the
 * title, the up arrow and the ads from the hooks.
 */
package com.mivorio.dev623845.app649302;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, sets the content, title and up arrow, and starts the
 * ads when the screen shows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether content for a setting is enabled. "none" turns it off.
     */
    public static class ContentHelper {
        public boolean isEnabled(Context context, String setting) {
            // Only the exact string none disables; null or any other value counts as enabled.
            return !"none".equals(setting);
        }
    }

    protected abstract boolean isBackEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getScreenTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void setContentLayout();

    protected int getThemeStyle() {
        // The default theme. A screen overrides getThemeStyle to use another, and onCreate applies
        // whatever it returns.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Hook for the screens that show ads; they extend it to load their banners.
     */
    public void initAds() {
    }

    /**
     * Sets the content, the title and the up arrow, then starts the ads if the screen shows them.
     */
    protected void initContent() {
        setContentLayout();
        setTitle(getScreenTitle());
        // Looked up after the content is set. It is null under a theme without an action bar, and
        // then only the up arrow is skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        }
        if (shouldShowAds()) {
            initAds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window and AppCompat's action bar are built with this
        // theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuits: when the up arrow finishes the screen, the superclass never sees the
        // item.
        return AppConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
