// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia.mediaHolders;

public class pictureContent {
    private final String pictureName;
    private final String picturePath;
    private final String photoUri;

    public pictureContent(String pictureName, String picturePath, String photoUri) {
        this.pictureName = pictureName;
        this.picturePath = picturePath;
        this.photoUri = photoUri;
    }

    public String getPictureName() {
        return pictureName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
