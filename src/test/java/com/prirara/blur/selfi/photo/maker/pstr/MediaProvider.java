/*
 * A test content provider registered under MediaStore.AUTHORITY. call records its arg as a path
 * and returns an image content Uri whose id is that path's index. query looks the id back up and
 * answers one row holding the path. All other operations do nothing.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media provider, which Robolectric lacks, for tests: it scans a file into a content
 * Uri (as Android does with the camera's file Uri) and answers that Uri's DATA column.
 */
public class MediaProvider extends ContentProvider {

    /**
     * A path's position in this list is its id. Recording the same path twice gives it two ids.
     */
    final List<String> paths = new ArrayList<String>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        paths.add(arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The single row has one value, so the caller's projection must have exactly one column.
        MatrixCursor cursor = new MatrixCursor(projection);
        // An id that call never handed out throws IndexOutOfBoundsException.
        cursor.addRow(new Object[] {paths.get((int) ContentUris.parseId(uri))});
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
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
