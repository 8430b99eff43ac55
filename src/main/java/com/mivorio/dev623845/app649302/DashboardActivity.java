/*
 * An abstract base for dashboard screens. Subclasses decide whether the action bar is hidden and
 * whether a content ad is attached. When the bar is shown, onCreate finds this activity's position
 * in getActivityClasses by comparing class names. The options menu adds a share item in code and
 * sends every other item first to AppConfig, then to the superclass. onDestroy releases the
 * background image's drawables.
 */
package com.mivorio.dev623845.app649302;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * -1 means not yet looked up, or no entry of getActivityClasses matched.
     */
    int activityIndex = -1;
    private ImageView backgroundImage;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            // Hide the action bar
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.hide();
        } else {
            // The lookup runs only while the index is unset, so an index that is already known is
            // kept.
            if (this.activityIndex == -1) {
                String[] activity_class_names = getActivityClasses();
                String class2Match = getClass().getName();
                // Entries are names relative to the package. For example, in package a.b the entry
                // "Home" matches only the class a.b.Home.
                String class2Search = getPackageName() + ".";
                int activityIndex = -1;
                int i = 0;
                int length = activity_class_names.length;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (class2Match.equals(class2Search + activity_class_names[i])) {
                        activityIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
                // Stays -1 when no entry matches, including when the array is empty.
                this.activityIndex = activityIndex;
            }
        }

        // The banner is attached only when the subclass asks for it, but refresh runs either way.
        if (shouldShowContentAd()) {
            AdBanner.attach(this, findViewById(R.id.contentAdLayout));
        }
        AdBanner.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after inflating the menu.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image and background drawables and the field itself, so the destroyed activity
        // no longer references them.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than share goes first to AppConfig, then to the superclass, and returns
        // false only when neither handles it.
        if (item.getItemId() != R.id.share) {
            if (AppConfig.handleMenuItem(this, item)) {
                return true;
            } else if (super.onOptionsItemSelected(item)) {
                return true;
            }
            return false;
        }
        startActivity(DeviceCheck.createShareIntent(this));
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
