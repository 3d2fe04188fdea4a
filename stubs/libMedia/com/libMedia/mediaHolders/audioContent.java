// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia.mediaHolders;

import android.net.Uri;

public class audioContent {
    private final String title;
    private final String filePath;
    private final Uri art_uri;

    public audioContent(String title, String filePath, Uri art_uri) {
        this.title = title;
        this.filePath = filePath;
        this.art_uri = art_uri;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getArt_uri() {
        return art_uri;
    }
}
