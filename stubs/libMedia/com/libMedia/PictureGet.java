// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.libMedia.mediaHolders.pictureContent;
import com.libMedia.mediaHolders.pictureFolderContent;

import java.util.ArrayList;

public class PictureGet {
    public static final Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private final Context context;

    PictureGet(Context context) {
        this.context = context;
    }

    public ArrayList<pictureContent> getAllPictureContents(Uri contentLocation) {
        return MediaQuery.query(context, contentLocation, MediaStore.Images.Media.DISPLAY_NAME,
                new String[0], (cursor, uri, name, path) -> new pictureContent(name, path, uri));
    }

    public ArrayList<pictureFolderContent> getAllPictureFolders() {
        return MediaQuery.folders(getAllPictureContents(externalContentUri),
                pictureContent::getPicturePath, pictureFolderContent::new);
    }
}
