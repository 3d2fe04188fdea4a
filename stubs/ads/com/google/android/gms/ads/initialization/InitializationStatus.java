// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the
// app calls, serving no ad.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
