/*
 * Robolectric tests for the Gallery212549 grid screen. Each test first gets setup that runs
 * AsyncTask work inline and installs a fake MediaStore provider. It then starts the activity, taps
 * or long-presses thumbnails, and checks the results: started intents, photo copies under the
 * public Pictures folder, the storage permission flow, the system wallpaper and toasts. The shared
 * helpers read assets, locate copies, check the set-as chooser and pick context menu entries, and
 * the wallpaper tests go through all of them in that order.
 */
package com.mivorio.dev623845.app649302;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Gallery212549Test {
    /**
     * Asset-relative folder holding the thumb_N and photo_N images; it is joined with file names
     * for both assetBytes and ThumbnailTask.
     */
    static final String PHOTO_DIR = "Gallery212549/gallery_649302_623845_212549/";
    /**
     * The same one-element array is granted to the app and passed back as the permissions argument
     * of onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void runTasksInline() {
        app = RuntimeEnvironment.getApplication();
        // Background work now runs on the calling thread, but results still travel through the
        // main looper, which is why the tests idle it after starting or clicking anything.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered before every test, so each test gets a new provider with an empty path list.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Reads the whole asset so copies can be compared byte for byte; try-with-resources closes the
     * stream even when the assertion fails.
     */
    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /**
     * The MediaStore as legacy storage (target SDK 28) has it: a row is inserted with its file's
     * _data path. Robolectric's own MediaStore refuses _data.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * A row's ID is its index plus one, so the first insert gets ID 1 and the second ID 2.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Duplicates are appended again; a second insert of the same path gets a new ID, while
            // query still finds the first one.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Takes selectionArgs[0] as the path and ignores the selection text and projection, so
            // a null or empty selectionArgs throws here.
            int index = paths.indexOf(selectionArgs[0]);
            if (index >= 0) {
                // Returns the same ID insert gave: a path at index 0 yields _ID 1. An unknown path
                // leaves the cursor empty.
                cursor.addRow(new Object[]{index + 1});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The place where the tests expect the activity to copy a chosen photo, under Pictures/Skull
     * Wallpaper.
     */
    static File wallpaperCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skull Wallpaper/" + name);
    }

    /** Checks that the started intent is the "set as" chooser for a MediaStore content Uri. */
    static void assertSetAsChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A missing EXTRA_INTENT gives null here, which makes the next line throw rather than fail
        // an assertion.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("image/*", attach.getType());
    }

    private Gallery212549 startGrid() {
        // setup() takes the activity through create, start, resume and visible. The idle
        // afterwards lets posted thumbnail results land before the test looks at the grid.
        Gallery212549 activity = Robolectric.buildActivity(Gallery212549.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Long-presses the thumbnail at position and picks the context menu entry of group. */
    private boolean longPress(Gallery212549 activity, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // getChildAt counts laid-out children, so position matches adapter position only while the
        // grid is scrolled to the top, as it is in these tests.
        activity.recyclerView.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // The first entry with a matching group ID is chosen, and the activity's own result is
            // returned. Group 1 is the entry these tests use to set a wallpaper.
            if (menu.getItem(i).getGroupId() == group) {
                return activity.onContextItemSelected(menu.getItem(i));
            }
        }
        throw new AssertionError("no entry of group " + group);
    }

    @Test
    public void gridShowsEveryThumbnailAndTapOpensTheViewer() {
        Gallery212549 activity = startGrid();
        assertEquals("Wallpapers", activity.getTitle().toString());
        RecyclerView grid = activity.recyclerView;
        // All four thumbnails must be laid out at once; with more items or a smaller grid this
        // count changes.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertNull(thumbnail.getTag());
        }
        grid.getChildAt(2).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery212549_Content.class.getName(), viewer.getComponent().getClassName());
        // The tapped position is passed as "index_position"; the default of -1 would show the
        // extra is missing.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void thumbnailTaskLeavesAViewReboundToAnotherPath() {
        ImageView view = new ImageView(app);
        String path = PHOTO_DIR + "thumb_4.jpg";
        // Tagging the view with a different path makes the task's result stale. The task must
        // leave the view alone but still cache the decoded drawable under its own path.
        view.setTag("another path");
        new ThumbnailTask(view, path).execute();
        ShadowLooper.idleMainLooper();
        assertNull(view.getDrawable());
        assertEquals("another path", view.getTag());
        assertNotNull(ImageCache.getInstance(app).getDrawable(path, null));
    }

    @Test
    public void wallpaperFromLongPressCopiesThePhotoUnderANewNumberEachTime() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery212549 activity = startGrid();
        // Position 1 maps to photo_2, because the file numbers start at 1. The first copy is named
        // wallpaper.jpg.
        assertTrue(longPress(activity, 1, 1));
        assertArrayEquals(assetBytes(PHOTO_DIR + "photo_2.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());

        // Within one test the second copy must not overwrite the first: it gets the suffix 1, and
        // photo_3 lands in wallpaper1.jpg.
        longPress(activity, 2, 1);
        assertArrayEquals(assetBytes(PHOTO_DIR + "photo_3.jpg"), Files.readAllBytes(wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void permissionIsAskedForWithARationaleAndItsAnswerIsFollowed() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery212549 activity = startGrid();

        longPress(activity, 3, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the rationale dialog must not request the permission.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        longPress(activity, 3, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting it requests with code 2. Robolectric records the request as a started
        // REQUEST_PERMISSIONS intent, and that intent is taken off the queue here so the next
        // check sees only what the denied result starts.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!wallpaperCopy("wallpaper.jpg").exists());

        // The grant comes before the callback, so the permission reads as granted while the
        // callback runs.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(shadowOf(activity).getNextStartedActivity());
        assertTrue(wallpaperCopy("wallpaper.jpg").exists());
    }

    @Test
    public void withNoSetAsAppThePhotoIsWrittenStraightToTheWallpaper() {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, no installed activity resolves the set-as intent. The test
        // then expects the bitmap to reach WallpaperManager directly.
        shadowOf(app).checkActivities(true);
        Gallery212549 activity = startGrid();
        longPress(activity, 0, 1);
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts but one toast: the test requires that the wallpaper-changed
        // reaction happens only once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
