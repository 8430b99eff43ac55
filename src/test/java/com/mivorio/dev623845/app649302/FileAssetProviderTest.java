/*
 * Checks FileAssetProvider through the application's ContentResolver. The path after the authority
 * in a content URI names an asset, which is either queried for its metadata columns or opened.
 */
package com.mivorio.dev623845.app649302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The provider's authority; each test appends an asset path to it.
     */
    private static final String BASE = "content://com.mivorio.dev623845.app649302.provider.FileAssetProvider/";

    @Test
    public void queryReportsTheSizeOnlyOfAnAssetThatOpens() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String photo = Gallery212549Test.PHOTO_DIR + "photo_1.jpg";
        try (Cursor cursor = resolver.query(Uri.parse(BASE + photo), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // Must equal the asset's byte count as read separately by
            // Gallery212549Test.assetBytes.
            assertEquals(Gallery212549Test.assetBytes(photo).length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        Uri missing = Uri.parse(BASE + "Gallery212549/missing.jpg");
        // For an asset that does not exist, the query still returns one row but has no _size
        // column, so getColumnIndex gives -1.
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            // Opening fails with a FileNotFoundException whose message names the URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
