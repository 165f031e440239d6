/*
 * Gives tests a picture gallery that the app reads through MediaStore. install clears the shared
 * rows, grants both storage permissions and registers this provider under the "media" authority.
 * add then writes a real 40x30 PNG under the app's external files directory and records its path
 * and bucket. Every query returns those rows, whatever it asks for. The row list is static, so
 * install has to run before add in each test, or rows from earlier tests stay.
 */
package com.jalrozo.todaynail.activity.editor;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of the gallery: storage permission and MediaStore image rows over real PNG files. */
public class HostGallery extends ContentProvider {
    /**
     * Shared by the static helpers and every provider instance; each entry is {absolute path,
     * bucket name}, the same order as the two cursor columns built in query.
     */
    private static final List<String[]> rows = new ArrayList<>();

    /** Grants storage and registers an empty gallery. */
    public static void install() {
        // Cleared first because the static list would otherwise carry rows over from the previous
        // test.
        rows.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under "media", the authority of MediaStore content URIs, so the app's
        // MediaStore queries reach this class.
        Robolectric.setupContentProvider(HostGallery.class, "media");
    }

    /** Writes a PNG into the bucket's folder and adds its row (rows come newest first, in call order). */
    public static String add(String bucket, String name) {
        // Each bucket is a subfolder of the external files directory; mkdirs leaves an existing
        // folder alone, so two adds to "Camera" share one folder.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            // A blank RGB image written as PNG so the file decodes as a real picture; a write
            // failure fails the test as an AssertionError instead of a checked exception.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        rows.add(new String[] { file.getAbsolutePath(), bucket });
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
        // Projection, selection, arguments and sort order are all ignored: every row comes back in
        // the order it was added, e.g. a.png, b.png, c.png after three adds.
        for (String[] row : rows) cursor.addRow(row);
        return cursor;
    }

    /**
     * The other provider operations do nothing: creation succeeds, and writes change nothing and
     * report null or zero rows.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
