// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia.mediaHolders;

import java.util.ArrayList;

public class videoFolderContent {
    private final String folderName;
    private final String folderPath;
    private final ArrayList<videoContent> videoFiles;

    public videoFolderContent(String folderName, String folderPath, ArrayList<videoContent> videoFiles) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.videoFiles = videoFiles;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ArrayList<videoContent> getVideoFiles() {
        return videoFiles;
    }
}
