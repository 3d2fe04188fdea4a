// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the
// app calls, serving no ad.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Every load ends here: the stand-in fills no request. */
    public static <AdT> void failToLoad(AdLoadCallback<AdT> callback) {
        callback.onAdFailedToLoad(LoadAdError.noFill());
    }
}
