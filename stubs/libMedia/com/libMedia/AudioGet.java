// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.libMedia.mediaHolders.audioContent;

import java.util.ArrayList;

public class AudioGet {
    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private final Context context;

    AudioGet(Context context) {
        this.context = context;
    }

    public ArrayList<audioContent> getAllAudioContent(Uri contentLocation) {
        return MediaQuery.query(context, contentLocation, MediaStore.Audio.Media.TITLE,
                new String[]{MediaStore.Audio.Media.ALBUM_ID},
                (cursor, uri, title, path) -> new audioContent(title, path,
                        ContentUris.withAppendedId(albumArtUri, cursor.getLong(
                                cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)))));
    }
}
