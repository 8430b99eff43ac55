/*
 * A read-only content provider that serves files from the app's assets. The URI path without its
 * leading slash is the asset name. openAssetFile and openTypedAssetFile return asset descriptors,
 * and query reports the name, size when known, and type. Every URI is typed as image/jpeg, and the
 * write operations change nothing: delete and update return 0, insert returns null, and openFile
 * returns null.
 */
package com.mivorio.dev623845.app649302;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and used by both open methods and by query.
     */
    private AssetManager assetManager;

    /**
     * Formats the URI into a string resource using the application-wide context, since this is a
     * static method.
     */
    private static String buildErrorMessage(Uri uri) {
        Context context = MivorioApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI, whatever its path or extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the first character, the leading slash. For example, "/img/a.jpg" becomes the
        // asset name "img/a.jpg".
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // openFd fails with IOException for assets that are stored compressed or missing.
                // Callers then see a FileNotFoundException with the formatted message.
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores mimeTypeFilter and opts and resolves the path exactly as openAssetFile does.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor afd;
        String[] cols;
        String path = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened or its length is 0, and in that case the _size
        // column is left out.
        long fileSize = 0;
        if (path != null) {
            try {
                afd = this.assetManager.openFd(path);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length, and any failure while
                        // closing it is ignored.
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
        // The column list and the row below must keep the same order: three columns without a
        // size, four with one.
        if (fileSize == 0) {
            cols = new String[]{"_display_name", "mime_type", "_data"};
        } else {
            cols = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }
        MatrixCursor result = new MatrixCursor(cols);
        Object[] row;
        if (fileSize == 0) {
            row = new Object[3];
            // Both _display_name and _data hold the URI's last path segment, not a file system
            // path.
            row[0] = uri.getLastPathSegment();
            row[1] = "image/jpeg";
            row[2] = uri.getLastPathSegment();
            result.addRow(row);
            return result;
        }
        row = new Object[4];
        row[0] = uri.getLastPathSegment();
        row[1] = Long.valueOf(fileSize);
        row[2] = "image/jpeg";
        row[3] = uri.getLastPathSegment();
        result.addRow(row);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
