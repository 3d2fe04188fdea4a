// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.libMedia.mediaHolders.videoContent;
import com.libMedia.mediaHolders.videoFolderContent;

import java.util.ArrayList;

public class VideoGet {
    public static final Uri externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final Context context;

    VideoGet(Context context) {
        this.context = context;
    }

    public ArrayList<videoContent> getAllVideoContent(Uri contentLocation) {
        return MediaQuery.query(context, contentLocation, MediaStore.Video.Media.DISPLAY_NAME,
                new String[0], (cursor, uri, name, path) -> new videoContent(name, path, uri));
    }

    public ArrayList<videoFolderContent> getAllVideoFolders(Uri contentLocation) {
        return MediaQuery.folders(getAllVideoContent(contentLocation), videoContent::getPath,
                videoFolderContent::new);
    }
}
