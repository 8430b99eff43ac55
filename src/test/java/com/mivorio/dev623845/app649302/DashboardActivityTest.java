/*
 * Robolectric tests of the launcher screen. They cover its grid of sections, the launch and share
 * intents it starts, the up item, the column count rule, the adapter's release on detach, and the
 * Glide module declared in the manifest. Each test builds its own activity.
 */
package com.mivorio.dev623845.app649302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void launcherListsSectionsOpensOneAndSharesTheApp() {
        MainDashboardActivity activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // Lets the paused main looper run the posted layout, so the recycler has child views for
        // getChildAt.
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper Gallery", activity.getTitle().toString());
        // The launcher is expected to have no section index. -1 is also what getContentIndex gives
        // for a class not in activity_000_classes.
        assertEquals(-1, activity.activityIndex);

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The detach test depends on dashboard_main's recycler being this subclass.
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        TextView entry = (TextView) recycler.getChildAt(0);
        // The first entry shows the manifest label of the first listed class, not the raw class
        // entry.
        assertEquals("Wallpapers", entry.getText().toString());

        // The click goes through SectionHolder.onClick and IntentLauncher. getNextStartedActivity
        // pops that intent, so the next call returns the share chooser.
        entry.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery212549.class.getName(), opened.getComponent().getClassName());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the real intent in EXTRA_INTENT, so the send intent is read from
        // there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Wallpaper Gallery") && text.contains(activity.getPackageName()));
    }

    @Test
    public void upFinishesAndUnknownItemsAreNotHandled() {
        MainDashboardActivity activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // The dashboard does not handle captions, so the superclass also returns false and the
        // screen stays open.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    private static int columnsFor(Context context, int width) {
        RecyclerView recycler = new RecyclerView(context);
        // Two preferred columns, as MivorioRecyclerActivity asks for.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        recycler.setLayoutManager(manager);
        recycler.layout(0, 0, width, 100);
        // Called directly once layout has given the recycler its width. The test then reads the
        // count the manager reports.
        manager.onAttachedToWindow(recycler);
        return manager.getSpanCount();
    }

    @Test
    public void columnsFollowTheWidthOnlyWithAdaptiveColumns() {
        Context context = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        // The reference width is the display's shorter side, 320 px: two columns of 160 px.
        assertEquals(2, columnsFor(context, 320));
        assertEquals(5, columnsFor(context, 800));

        Resources resources = context.getResources();
        // A context whose Resources answer false to every boolean. usesAdaptiveColumns is
        // therefore false, and even an 800 px grid keeps the two preferred columns.
        Context fixedColumns = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return false;
                    }
                };
            }
        };
        assertEquals(2, columnsFor(fixedColumns, 800));

        // Detached and attached again, as on a tab switch, the grid keeps its column count.
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new ColumnGridLayoutManager(context, 2));
        FrameLayout frame = new FrameLayout(context);
        ((Activity) context).setContentView(frame);
        for (int i = 0; i < 2; i++) {
            frame.addView(grid, 800, 100);
            ShadowLooper.idleMainLooper();
            assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            frame.removeView(grid);
        }
    }

    @Test
    public void detachedRecyclerViewDropsItsAdapter() {
        MainDashboardActivity activity = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(recycler.getAdapter() != null);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void glideFindsGlideConfigurationInTheManifest() {
        // ManifestParser collects the GlideModule classes named in the manifest's meta-data.
        // Exactly one, GlideConfiguration, is expected.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
    }
}
