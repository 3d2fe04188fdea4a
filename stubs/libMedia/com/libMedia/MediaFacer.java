// Stand-in for the com.libMedia media-listing library, which no registry here serves: it reads
// the phone's MediaStore through the ContentResolver, with only the members the app calls.
package com.libMedia;

import android.content.Context;

public class MediaFacer {
    private MediaFacer() {
    }

    public static PictureGet withPictureContex(Context context) {
        return new PictureGet(context);
    }

    public static VideoGet withVideoContex(Context context) {
        return new VideoGet(context);
    }

    public static AudioGet withAudioContex(Context context) {
        return new AudioGet(context);
    }
}
