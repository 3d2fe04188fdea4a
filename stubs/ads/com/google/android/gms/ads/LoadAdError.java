// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the
// app calls, serving no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's code for a request that no ad filled. */
    static final int ERROR_CODE_NO_FILL = 3;

    LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show.");
    }
}
