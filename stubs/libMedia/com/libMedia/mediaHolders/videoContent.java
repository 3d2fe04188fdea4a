// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia.mediaHolders;

public class videoContent {
    private final String videoName;
    private final String path;
    private final String videoUri;

    public videoContent(String videoName, String path, String videoUri) {
        this.videoName = videoName;
        this.path = path;
        this.videoUri = videoUri;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getPath() {
        return path;
    }

    public String getVideoUri() {
        return videoUri;
    }
}
