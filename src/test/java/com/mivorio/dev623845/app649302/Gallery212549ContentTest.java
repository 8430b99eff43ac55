/*
 * Robolectric tests of the Gallery212549_Content photo viewer. They cover its opening page and
 * theme and the captions toggle on built pages, across recreation and on a page scrolled into
 * view. They also cover the share item in the photo's context menu and the wallpaper item. Pages
 * are reached through the fragments the adapter holds.
 */
package com.mivorio.dev623845.app649302;

import static com.mivorio.dev623845.app649302.Gallery212549Test.PHOTO_DIR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery212549ContentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs every AsyncTask's work at once on the calling thread, so ThumbnailTask has decoded
        // and cached the photo by the time the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers Gallery212549Test.LegacyMediaStore under MediaStore's authority, so resolver
        // calls to MediaStore reach that provider.
        Robolectric.setupContentProvider(Gallery212549Test.LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private static ActivityController<Gallery212549_Content> open(int index) {
        // index_position is the page the viewer opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery212549_Content.class).putExtra("index_position", index);
        ActivityController<Gallery212549_Content> controller = Robolectric.buildActivity(Gallery212549_Content.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static View page(Gallery212549_Content activity, int index) {
        // Only pages the pager has built have a fragment. With ViewPager's default of one page
        // kept on each side, opening at 2 builds pages 1 to 3.
        return activity.adapter.fragments.get(index).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int captionVisibility(Gallery212549_Content activity, int index) {
        return page(activity, index).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void viewerOpensAtTheIndexAndItsCaptionsToggleAcrossRecreation() {
        ActivityController<Gallery212549_Content> controller = open(2);
        Gallery212549_Content activity = controller.get();
        assertEquals(2, activity.pager.getCurrentItem());
        // The viewer overrides the base default theme with the pinned variant.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(activity).callGetThemeResId());
        View page = page(activity, 2);
        // The drawable is already present because the decode ran synchronously under the executor
        // set in setUp.
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals("Blue", text(page, R.id.photo_title));
        assertEquals("A blue placeholder photo.", text(page, R.id.photo_caption));
        assertEquals(View.VISIBLE, captionVisibility(activity, 2));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionVisibility(activity, 2));
        // The toggle reaches every built page, including neighbour page 3.
        assertEquals(View.GONE, captionVisibility(activity, 3));

        // Recreation rebuilds the fragments. setCaptionState kept the state in each fragment's
        // arguments, which are saved with it.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, captionVisibility(activity, 2));
        activity.pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // Page 0 was never built before, so it is new here and must take the current hidden state.
        assertEquals(View.GONE, captionVisibility(activity, 0));

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));
        // The up item finishes the viewer through AppConfig.handleMenuItem.
        assertTrue(activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageScrolledIntoViewTakesTheCurrentCaptionState() {
        Gallery212549_Content activity = open(0).get();
        PhotoViewerFragment next = (PhotoViewerFragment) activity.adapter.fragments.get(1).get();
        // Hidden directly and without animation, so the page differs from the viewer's shown
        // state.
        next.setCaptionState(false, false);
        // Page 0 is half scrolled toward page 1, with offset 0.5 and 10 px. Page 1 is expected to
        // be reset to the current state, shown.
        activity.onPageScrolled(0, 0.5f, 10);
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
    }

    @Test
    public void sharedPhotoResolvesThroughTheProviderToItsBytes() throws IOException {
        Gallery212549_Content activity = open(1).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the context menu that registerForContextMenu attached to the photo, as a
        // long-press would.
        page(activity, 1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Page 1 shows photo_2.jpg, because pages count from 0 and files from 1. The stream is the
        // provider's authority plus the asset path.
        assertEquals("content://com.mivorio.dev623845.app649302.provider.FileAssetProvider/" + PHOTO_DIR + "photo_2.jpg", stream.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Gallery212549Test.assetBytes(PHOTO_DIR + "photo_2.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void wallpaperFromTheMenuCopiesTheShownPhoto() throws IOException {
        // Granted in advance, so that writing the wallpaper copy needs no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery212549_Content activity = open(3).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // Page 3's photo_4.jpg must arrive byte for byte in the wallpaper.jpg that
        // Gallery212549Test.wallpaperCopy locates.
        assertArrayEquals(Gallery212549Test.assetBytes(PHOTO_DIR + "photo_4.jpg"),
                Files.readAllBytes(Gallery212549Test.wallpaperCopy("wallpaper.jpg").toPath()));
        // After copying, the viewer is expected to start the set-as chooser that the shared helper
        // checks.
        Gallery212549Test.assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
    }
}
