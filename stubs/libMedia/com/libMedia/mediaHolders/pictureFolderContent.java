// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia.mediaHolders;

import java.util.ArrayList;

public class pictureFolderContent {
    private final String folderName;
    private final String folderPath;
    private final ArrayList<pictureContent> photos;

    public pictureFolderContent(String folderName, String folderPath, ArrayList<pictureContent> photos) {
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.photos = photos;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ArrayList<pictureContent> getPhotos() {
        return photos;
    }
}
