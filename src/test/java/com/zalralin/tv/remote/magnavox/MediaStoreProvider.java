/*
 * Serves fixed MediaStore rows to the app under Robolectric. install registers the provider for
 * MediaStore.AUTHORITY, and from then on each query returns a MatrixCursor built from one of three
 * tables. The table is picked from the second path segment of the URI, and each row fills only the
 * columns the caller asked for. It accepts no writes: insert, delete and update change nothing.
 */
package com.zalralin.tv.remote.magnavox;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The phone's MediaStore for tests: pictures in two folders, two videos and two songs. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * This prefix is joined to each relative path to form the DATA column. For example,
     * "DCIM/a.jpg" becomes "/storage/emulated/0/DCIM/a.jpg".
     */
    static final String ROOT = "/storage/emulated/0/";
    /**
     * Each row is {id, name, relative path}. Two images sit in DCIM and one in Pictures, which the
     * albums test counts as "DCIM (2)" and "Pictures (1)".
     */
    private static final Object[][] IMAGES = {{1L, "a.jpg", "DCIM/a.jpg"}, {2L, "b.jpg", "DCIM/b.jpg"},
            {3L, "c.png", "Pictures/c.png"}};
    private static final Object[][] VIDEOS = {{4L, "First Clip.mp4", "Movies/First Clip.mp4"},
            {5L, "second.mkv", "Movies/second.mkv"}};
    private static final Object[][] SONGS = {{6L, "Song One", "Music/song one.mp3"}, {7L, "Two", "Music/two.flac"}};

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String kind = uri.getPathSegments().get(1);
        // Any kind that is neither images nor video, audio included, gets the songs table.
        Object[][] rows = kind.equals("images") ? IMAGES : kind.equals("video") ? VIDEOS : SONGS;
        // The cursor's columns are exactly the caller's projection, and the loop below iterates
        // over it, so the code needs a non-null projection.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Map<String, Object> values = new HashMap<>();
            values.put(MediaStore.MediaColumns._ID, row[0]);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, row[1]);
            // The name also serves as the audio TITLE, so a song's title is its second field, for
            // example "Two".
            values.put(MediaStore.Audio.Media.TITLE, row[1]);
            values.put(MediaStore.MediaColumns.DATA, ROOT + row[2]);
            // Every row reports album id 9, whatever its kind.
            values.put(MediaStore.Audio.Media.ALBUM_ID, 9L);
            MatrixCursor.RowBuilder builder = cursor.newRow();
            // A column the map does not hold is added as null, so an unexpected projection entry
            // still yields a row.
            for (String column : projection) {
                builder.add(values.get(column));
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as ready; it has no storage to open.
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
