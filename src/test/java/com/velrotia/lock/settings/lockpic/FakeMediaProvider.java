/*
 * Stands in for MediaStore under Robolectric. Insert keeps a numbered copy of each row in a list,
 * and query rebuilds those rows as a MatrixCursor limited to the requested columns, so the album
 * screens read back exactly what AlbumPickerTest inserted.
 */
package com.velrotia.lock.settings.lockpic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's media provider for the album tests: keeps the image rows inserted into
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI and answers queries with the asked columns. It has no
 * thumbnails.
 */
public class FakeMediaProvider extends ContentProvider {

    /**
     * Rows are kept in insertion order; a row's position plus one is its _ID.
     */
    private final List<ContentValues> images = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Ids start at 1: the first insert sees an empty list and gets _ID 1, and the returned URI
        // ends in that same id.
        row.put(MediaStore.Images.Media._ID, images.size() + 1);
        images.add(row);
        return ContentUris.withAppendedId(uri, images.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Any other URI gets an empty cursor that still has the requested columns.
        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            for (ContentValues row : images) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row was never given comes back as null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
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
