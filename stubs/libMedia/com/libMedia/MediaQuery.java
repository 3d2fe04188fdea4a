// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Runs one MediaStore query and turns each row into an item. */
class MediaQuery {
    interface Row<T> {
        T from(Cursor cursor, String contentUri, String name, String path);
    }

    interface Folder<T, F> {
        F from(String name, String path, ArrayList<T> items);
    }

    interface Path<T> {
        String of(T item);
    }

    static <T> ArrayList<T> query(Context context, Uri uri, String nameColumn, String[] extraColumns,
                                  Row<T> row) {
        String[] projection = new String[3 + extraColumns.length];
        projection[0] = MediaStore.MediaColumns._ID;
        projection[1] = nameColumn;
        projection[2] = MediaStore.MediaColumns.DATA;
        System.arraycopy(extraColumns, 0, projection, 3, extraColumns.length);
        ArrayList<T> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                items.add(row.from(cursor, ContentUris.withAppendedId(uri, id).toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow(nameColumn)),
                        cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** Groups the items by the folder their file lies in, in the order the folders first appear. */
    static <T, F> ArrayList<F> folders(ArrayList<T> items, Path<T> path, Folder<T, F> folder) {
        LinkedHashMap<String, ArrayList<T>> byFolder = new LinkedHashMap<>();
        for (T item : items) {
            String parent = new File(path.of(item)).getParent();
            if (!byFolder.containsKey(parent)) {
                byFolder.put(parent, new ArrayList<T>());
            }
            byFolder.get(parent).add(item);
        }
        ArrayList<F> folders = new ArrayList<>();
        for (String parent : byFolder.keySet()) {
            folders.add(folder.from(new File(parent).getName(), parent, byFolder.get(parent)));
        }
        return folders;
    }
}
