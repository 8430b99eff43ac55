/*
 * Shows a swipeable pager of photos whose file names, titles and captions come from three parallel
 * string-array resources, and lets the user share the current photo or set it as wallpaper. The
 * pager adapter builds one viewer fragment per entry and keeps weak references to them by
 * position, so the caption toggle can reach pages that are alive; one caption state is shared by
 * all pages, pushed to them on scroll, selection and toggle, and saved across recreation. Setting
 * a wallpaper first passes a storage-permission check, then either streams the asset straight to
 * the wallpaper manager or copies it to the public Pictures folder, registers it in the media
 * store and offers a "set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast after a direct wallpaper write.
 */
package com.mivorio.dev623845.app649302;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery212549_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so all instances of this activity share it; here it is read only by shouldShowAds.
     */
    private static ContentHelper contentHelper = new ContentHelper();

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is set only by the direct-write routes in setAsWallpaper, so a wallpaper
            // change made by another app or by the chooser route shows no toast. Clearing it means
            // one write produces at most one toast.
            if (Gallery212549_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212549_Content.this.wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to the fragment last instantiated there. The references are weak so
         * this map does not keep destroyed fragments alive; the caption toggle in
         * onOptionsItemSelected reads it to reach off-screen pages.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map with a cleared reference, so later lookups get null from
            // get() and skip that position.
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file-name array; getItem indexes the title and
            // caption arrays with the same position, so they need at least as many entries.
            return Gallery212549_Content.this.getResources().getStringArray(R.array.Gallery212549_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery212549_Content.this.getResources();
            if (resources != null) {
                String[] fileNames = resources.getStringArray(R.array.Gallery212549_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery212549_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery212549_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    // The asset path uses the same folder prefix as getPhotoPath. The current
                    // shared caption state is handed to each new page so it matches the pages
                    // already on screen.
                    return PhotoViewerFragment.newInstance("Gallery212549/gallery_649302_623845_212549/" + fileNames[position], titles[position], captions[position], Gallery212549_Content.this.captionState, Gallery212549_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment already attached at this position if
            // there is one, and otherwise creates it through getItem.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                // Replacing the old reference keeps the map pointing at the newest fragment for
                // the position.
                this.fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    PhotoPagerAdapter adapter;
    int contentIndex = -1;
    /**
     * Set to 2 in requestStoragePermission; onRequestPermissionsResult handles only that code.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    private boolean scrollToIndex = true;
    /**
     * On devices that DeviceCheck reports as restricted, the wallpaper menu items are removed and
     * the wallpaper actions do nothing.
     */
    private boolean canSetWallpaper = !DeviceCheck.isRestricted();
    private boolean canShare = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * True only while a direct WallpaperManager write is in progress or awaiting its broadcast;
     * read and cleared by the receiver.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initialisers run in order, so this starts as true; onCreate then replaces it with a
     * saved value when there is one.
     */
    private boolean captionState = this.captionsEnabled;
    /**
     * Stays null until onCreate, and is passed to every fragment created by getItem.
     */
    private ImageCache imageCache = null;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a drag, the page at position and the one to its right are both partly visible, so
     * both are kept showing the same caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pushes the current caption state, unanimated, to pages position and position + 1. An
        // index past the last page is ignored by setFragmentCaptionState.
        setFragmentCaptionState(position, this.captionState, false);
        setFragmentCaptionState(position + 1, this.captionState, false);
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.e = null;
        // A newly selected page may have been created before the last toggle, so it is given the
        // current state here.
        setFragmentCaptionState(position, this.captionState, false);
    }

    private Uri copyAssetToPictures(int position, boolean asWallpaper) {
        String photoPath = getPhotoPath(position);
        File file = null;
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension is taken from the last dot, so "photo_01.jpg" gives ".jpg".
                String ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String imageName;
                // The only caller passes canSetWallpaper, which is true inside that caller's
                // guard, so copies are named "wallpaper" plus the asset's extension.
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        imageName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        imageName = "wallpaper";
                        ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    imageName = "image";
                    ext = ".jpg";
                } else {
                    imageName = lastPathSegment;
                }
                // From Froyo on, the public Pictures directory comes from the platform; on older
                // versions the same location is built by hand under the external storage root.
                File dstPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Skull Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Skull Wallpaper");
                if (!dstPath.exists()) {
                    dstPath.mkdirs();
                }
                String absolutePath = dstPath.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUrl(absolutePath, imageName, ext);
                }
                uri = absolutePath != null ? Uri.parse(absolutePath) : null;
                if (uri != null) {
                    file = new File(uri.getPath());
                }
                if (file != null) {
                    try {
                        copyAssetFile(getResources().getAssets().openFd(photoPath), file);
                        // The media-scan broadcast makes the new image visible to gallery and
                        // media apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drop the partial copy so the caller offers no broken file, and tell the user.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String dstPath, String name, String ext) {
        String imageFileName = name + ext;
        File file = new File(dstPath, imageFileName);
        int i = 0;
        while (file.exists()) {
            i++;
            imageFileName = name + i + ext;
            file = new File(dstPath, imageFileName);
        }
        return "file://" + dstPath + File.separator + imageFileName;
    }

    /**
     * Positions outside the adapter's range are ignored, for example position + 1 while on the
     * last page. instantiateItem returns the existing fragment for the position, or creates one.
     */
    private void setFragmentCaptionState(int position, boolean shown, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionState(shown, animate);
            }
        }
    }

    private static void copyAssetFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies up to 8192 bytes per pass until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable error) {
            if (error instanceof IOException) {
                error.printStackTrace();
            }
            // Close whatever was opened; a failure while closing replaces the original error
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw error;
        }
        // On success the input is closed first, then the output. Closing the buffered output
        // flushes any bytes still held in the buffer, so without it the file could end up
        // truncated.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND intent whose stream is the asset path under the
     * app's FileAssetProvider authority. It returns null when sharing is off or the position has
     * no photo. The MIME type is always image/jpeg, whatever the file's extension.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.canShare) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app649302.provider.FileAssetProvider/" + photoPath));
            } else {
                intent = null;
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery212549_photo_files);
        // A position outside the array, such as -1, or an empty entry gives "", which every caller
        // checks before building a path or Uri.
        if (position < 0 || position >= fileNames.length || fileNames[position] == "") {
            return "";
        }
        return "Gallery212549/gallery_649302_623845_212549/" + fileNames[position];
    }

    private void setAsWallpaper(int position) {
        if (this.canSetWallpaper) {
            Uri uri;
            // Before Gingerbread, when WallpaperCompat reports no chooser support, the asset
            // stream goes straight to WallpaperManager. The pending flag is raised before the
            // write so the wallpaper-changed broadcast shows the success toast, and it is cleared
            // again if opening or writing fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsChooser()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // The "set as" apps receive the image through the media store, so the asset is
                    // first copied to public storage.
                    uri = copyAssetToPictures(position, this.canSetWallpaper);
                    File file = new File(uri.getPath());
                    String path = file.getAbsolutePath();
                    // Looks for an existing media-store row whose DATA column equals the copy's
                    // path.
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                    // With no row, one is inserted only if the copy exists. A missing file means
                    // the copy failed, so uri becomes null and nothing is launched.
                    if (query == null || !query.moveToFirst()) {
                        if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, path);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {
                            uri = null;
                        }
                    } else {
                        // When a row exists, its content Uri is built by appending its _ID to the
                        // external images Uri.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID))));
                    }
                    if (query != null) {
                        query.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started as a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException anf) {
                            // When no activity can handle the chooser, WallpaperCompat's fallback
                            // is used if it has one; otherwise the asset is written directly, the
                            // same way as on the older route.
                            if (WallpaperCompat.hasFallback()) {
                                WallpaperCompat.runFallback(this);
                                return;
                            }
                            // No app handles "set as": write the wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the permission is already granted, the current page is set as wallpaper at once.
     * Otherwise the permission is requested, after a rationale dialog if the platform asks for
     * one, and onRequestPermissionsResult retries setAsWallpaper when the user grants it.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button leaves the permission unrequested.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery212549_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery212549_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            // The literal 2 matches permissionRequestCode, which is the only code
            // onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setAsWallpaper(this.pager.getCurrentItem());
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery212549_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Whether ads show depends on the shared ContentHelper, checked with the key "none".
        return contentHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts; any other theme is
     * returned unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int theme = super.getThemeStyle();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share. Group 2
     * is consumed without any action, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        Intent share;
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        share = createShareIntent(currentItem);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initContent();
        // A saved state wins, with true as its default; a fresh start uses captionsEnabled.
        this.captionState = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        // Set before the adapter is attached, so every page the adapter creates from here on gets
        // the cache.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16dp on a density-2.0 screen gives a 32px margin.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // An "index_position" extra of -1, or no extras at all, leaves the pager on the first
        // page; otherwise it jumps there without scrolling.
        if (this.scrollToIndex) {
            Bundle extras = getIntent().getExtras();
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            // These group ids, not the item ids, are what onContextItemSelected switches on.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for features that are turned off are removed from the inflated menu.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code, not from the menu resource.
        if (this.canShare) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            case R.id.captions:
                // Flips the shared state. The current page animates the change, other live pages
                // switch at once through the adapter's weak references, and pages created later
                // pick the state up from getItem.
                this.captionState = !this.captionState;
                int currentItem = this.pager.getCurrentItem();
                setFragmentCaptionState(currentItem, this.captionState, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    WeakReference<Fragment> weakReference = this.adapter.fragments.get(i);
                    Fragment fragment = weakReference != null ? weakReference.get() : null;
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionState(this.captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Unlike the context menu, this does not check canSetWallpaper, because the item
                // is removed from the menu when wallpaper setting is off.
                requestStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code used in requestStoragePermission.
            case 2:
                // A denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Reads the same "CaptionState" key that onSaveInstanceState writes.
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under the key read by onCreate and onRestoreInstanceState, so the caption
            // toggle survives rotation and process recreation.
            bundle.putBoolean("CaptionState", this.captionState);
        }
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
