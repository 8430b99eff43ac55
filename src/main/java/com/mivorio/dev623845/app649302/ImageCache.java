/*
 * A lazily created singleton wrapping an LruCache of BitmapDrawables. PhotoViewerFragment asks it
 * for a photo and passes a ThumbnailTask, which stores the decoded drawable back through put once
 * it finishes.
 */
package com.mivorio.dev623845.app649302;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded photos, keyed by asset path. A miss starts the task that
 * decodes the photo and puts it here.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // An eighth of the heap, counted in KiB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Entries are sized in KiB to match the limit. A 1000 x 800 ARGB_8888 bitmap is
                // 3,200,000 bytes, so it counts as 3125. Anything under 1 KiB still counts as 1.
                return Math.max(1, drawable.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Created on first use; synchronized so racing callers share one instance.
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached drawable for path, or null after starting task, which loads it.
     */
    public BitmapDrawable getDrawable(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // The task must be fresh, since an AsyncTask can be executed only once. Two misses on
            // one path before the first decode ends will decode it twice, and the later put
            // replaces the earlier entry.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
