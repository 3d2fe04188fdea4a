/*
 * Shows an app-open ad each time the app's process comes back to the foreground, but only if the
 * stored AdShow setting contains "yes" and a loaded ad is under four hours old. The constructor
 * subscribes the object both to process lifecycle events, which drive onStart, and to per-activity
 * callbacks, which track the activity the ad is shown over. showAdIfAvailable either shows the
 * cached ad or calls fetchAd. The load callback fills appOpenAd and loadTime, and dismissing a
 * shown ad clears it and starts the next load, so at most one ad is cached at a time.
 */
package com.zalralin.tv.remote.magnavox;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares this "ad on screen" flag; it turns true only when the SDK
     * reports the ad shown and false on dismissal.
     */
    private static boolean isShowingAd = false;
    private SharedPreferences myPreferences;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final DataHolder myApplication;
    private Activity currentActivity;
    private String SAdShow, SOpenAppAd;
    /**
     * Milliseconds since the epoch when appOpenAd arrived; it is read only together with a
     * non-null appOpenAd.
     */
    private  long loadTime = 0;
    private static final String LOG_TAG = "AppOpenManager";


    /**
     * AdShow and the ad unit ID are read once here, so later changes to these preferences are not
     * seen by this object.
     */
    public AppOpenManager(DataHolder myApplication) {
        myPreferences = PreferenceManager.getDefaultSharedPreferences(myApplication);
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SOpenAppAd = myPreferences.getString("OpenAppAd", "unknown");

        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // This is a substring test, so any stored value containing "yes" enables ads, while the
        // "unknown" default disables them.
        if (SAdShow.contains("yes")){
            showAdIfAvailable();
        }
        Log.d(LOG_TAG, "onStart");
    }

    public void showAdIfAvailable() {
        // A stale or missing ad falls to the else branch, which starts a load for a later
        // foreground event instead of showing anything now.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad must be cleared before fetchAd runs, because fetchAd returns
                            // early while isAdAvailable is true; a still-set reference to the used
                            // ad would block the next load.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    public void fetchAd() {
        // Skips loading when a fresh ad is already cached; a stale one (over four hours old) is
        // replaced when the next load succeeds.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, SOpenAppAd, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Compares elapsed milliseconds against numHours * 3,600,000. For 4 hours the limit is
     * 14,400,000 ms, so an ad loaded exactly 14,400,000 ms ago already counts as too old.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Either a start or a resume makes that activity the one an ad is shown over.
        currentActivity = activity;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }
    @Override
    public void onActivityStopped(Activity activity) {
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed; the next start or resume sets it again.
        currentActivity = null;
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
