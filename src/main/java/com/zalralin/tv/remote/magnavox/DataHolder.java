/*
 * Acts as the Application object that holds shared app state and ad logic for the rest of the
 * program. On creation it initialises the Mobile Ads SDK, seeds ad settings from resources on
 * first launch, starts a background refresh of those settings from a remote JSON endpoint,
 * preloads an interstitial when ads are enabled, and creates the AppOpenManager. Screens use it to
 * pass the selected photo, video and music lists with their positions, and the Roku and device
 * addresses. serverSetup starts a local web server over /storage with those addresses, and cast
 * posts a URL only once that server exists. Interstitials are paced by a click counter and a
 * minimum gap between shows, and the remote settings can override both.
 */
package com.zalralin.tv.remote.magnavox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.renriVia.WebServer;
import com.libMedia.mediaHolders.audioContent;
import com.libMedia.mediaHolders.pictureContent;
import com.libMedia.mediaHolders.videoContent;

import fi.iki.elonen.SimpleWebServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DataHolder extends Application {
    private ArrayList<pictureContent> allPhotos;
    private int photoPosition;
    private ArrayList<videoContent> allVideos;
    private int videoPosition;
    private ArrayList<audioContent> allMusic;
    private int musicPosition;
    /**
     * Plain holders that other screens write and read through the setters and getters below.
     */
    private String roku_name, roku_ip, android_ip;

    private InterstitialAd mInterstitialAd;
    private String SInterstitialAd;


    private SimpleWebServer server = null;
    private RequestQueue queue;

    private String SAdShow;
    /**
     * Counts consecutive interstitial load failures; it is reset to 0 on success or once the retry
     * limit is reached.
     */
    private int LoadCounter = 0;
    private static AppOpenManager appOpenManager;

    private SharedPreferences.Editor myEditor;
    private SharedPreferences myPreferences;
    /**
     * msecprevious is the request time of the last interstitial that was shown and dismissed,
     * mseccurrent is the latest request time, and msecthresold is the minimum gap in milliseconds.
     * Starting msecprevious at 1 makes the first time check pass, because the gap from 1 ms after
     * the epoch is far above 10,000.
     */
    private long msecprevious = 1, mseccurrent = 1, msecthresold = 10000;
    /**
     * click starts equal to clickthresold (2), so the first showInterstitialAd call with a loaded
     * ad goes straight to the time check instead of counting up.
     */
    private int click = 2, clickthresold = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        myEditor = myPreferences.edit();
        SAdShow = myPreferences.getString("AdShow", "unknown");
        // The "unknown" default means AdShow was never stored, which is the first launch. All six
        // keys are seeded from resources so that later reads find values before the remote refresh
        // has answered.
        if (SAdShow.equals("unknown")) {
            myEditor.putString("BannerAd", getResources().getString(R.string.BannerAd));
            myEditor.putString("InterstitialAd", getResources().getString(R.string.InterstitialAd));
            myEditor.putString("OpenAppAd", getResources().getString(R.string.OpenAppAd));
            myEditor.putString("NativeAdvanceAd", getResources().getString(R.string.NativeAdvanceAd));
            myEditor.putString("Privacy", getResources().getString(R.string.Privacy));
            myEditor.putString("AdShow", getResources().getString(R.string.AdShow));
            myEditor.commit();
        }
        // The stored value holds until the refresh arrives in the background, on its own thread so
        // that a slow settings server holds up no other task.
        NetworkRequest request = new NetworkRequest();
        SAdShow = request.returnValue;
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        // The interstitial is preloaded only when the stored setting already enables ads;
        // otherwise showInterstitialAd requests one later when none is loaded.
        if (SAdShow.contains("yes")) {
            SInterstitialAd = myPreferences.getString("InterstitialAd", "unknown");
            requestNewInterstitial();
        }
        // Created last, after the preferences are seeded, because its constructor reads AdShow and
        // OpenAppAd from them.
        appOpenManager = new AppOpenManager(this);

    }

    /**
     * Uses this class's AdShow, which follows the remote refresh, whereas the manager's own
     * onStart check uses the value it read at construction.
     */
    public void showAppOpenAd() {
        if (SAdShow.contains("yes")) {
            appOpenManager.showAdIfAvailable();
        }
    }

    /**
     * Loads into mInterstitialAd. On each failure it calls itself again, with LoadCounter going
     * 0→1→2→3 across three retries; after the fourth straight failure it resets to 0 and stops
     * until the next request.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, SInterstitialAd, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.d("Interstial", "onAdLoaded Loaded");
                        LoadCounter = 0;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Records this show's request time as the previous show and
                                // restarts the click count at 0. The next ad then needs
                                // clickthresold more calls and a gap over msecthresold since this
                                // show was requested.
                                msecprevious = mseccurrent;
                                mseccurrent = new Date().getTime();
                                click = 0;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.d("Interstial", "onAdFailedToLoad = " + LoadCounter + loadAdError);
                        if (LoadCounter < 3) {
                            LoadCounter = LoadCounter + 1;
                            requestNewInterstitial();
                        } else {
                            LoadCounter = 0;
                        }

                    }
                });
    }

    /**
     * For example, with clickthresold 2 and msecthresold 10,000, the first two calls after a
     * dismissal only raise click to 1 and 2. The third call shows the ad if more than 10,000 ms
     * have passed since the previous show was requested; otherwise it does nothing, and later
     * calls repeat the time check. The context must be an Activity, since it is cast for show.
     */
    public void showInterstitialAd(Context context) {
        if (SAdShow.contains("yes")) {
            if (mInterstitialAd != null) {
                mseccurrent = new Date().getTime();
                long diff;
                System.out.println("click = " + click);
                if (click >= clickthresold) {
                    diff = mseccurrent - msecprevious;
                    System.out.println("click " + diff);
                    if (diff > msecthresold) {
                        mInterstitialAd.show((Activity) context);
                        // Starts loading the following ad at once, so one may be ready for the
                        // next qualifying call.
                        requestNewInterstitial();
                    }
                } else {
                    click = click + 1;
                }

            } else {
                // With no ad loaded, a new load starts and the call still counts as a click.
                requestNewInterstitial();
                click = click + 1;
            }
        }
    }


    // save our photos
    public void setPhotos(ArrayList<pictureContent> photosIn) {
        allPhotos = photosIn;
    }

    // return the photos
    public ArrayList<pictureContent> getPhotos() {
        return allPhotos;
    }

    // save the photo position
    public void setPhotoPosition(int photoIn) {
        photoPosition = photoIn;
    }

    // return the photo position
    public int getPhotoPosition() {
        return photoPosition;
    }

    // save our videos
    public void setVideos(ArrayList<videoContent> videosIn) {
        allVideos = videosIn;
    }

    // return the videos
    public ArrayList<videoContent> getVideos() {
        return allVideos;
    }

    // save the video position
    public void setVideoPosition(int videoIn) {
        videoPosition = videoIn;
    }

    // return the video position
    public int getVideoPosition() {
        return videoPosition;
    }

    // save our songs
    public void setMusics(ArrayList<audioContent> musicsIn) {
        allMusic = musicsIn;
    }

    // return the songs
    public ArrayList<audioContent> getMusics() {
        return allMusic;
    }

    // save the song position
    public void setMusicPosition(int musicsIn) {
        musicPosition = musicsIn;
    }

    // return the song position
    public int getMusicPosition() {
        return musicPosition;
    }

    // save the Roku device name
    public void setRokuName(String name) {
        roku_name = name;
    }

    // return the Roku device name
    public String getRokuName() {
        return roku_name;
    }

    // save the Roku device address
    public void setRokuIp(String ipAddress) {
        roku_ip = ipAddress;
    }

    // return the Roku device address
    public String getRokuIp() {
        return roku_ip;
    }

    // save this device's address
    public void setAndroidIp(String ipAddress) {
        android_ip = ipAddress;
    }

    // return this device's address
    public String getAndroidIp() {
        return android_ip;
    }

    /**
     * Stops any running server, then starts a new one on port 8000 serving /storage with the
     * current device and Roku addresses; later address changes reach the server only through
     * another serverSetup call. On IOException, server is left null, which makes cast report
     * "Server is closed".
     */
    public void serverSetup() {
        File wwwRoot = new File("/storage");
        try {
            Log.d("MainActivity", String.valueOf(wwwRoot));
            if (server != null) {
                server.stop();
            }
            server = new WebServer(android_ip, 8000, wwwRoot, roku_ip);
            server.start();
        } catch (IOException ioe) {
            server = null;
            ioe.printStackTrace();
        }
    }

    public void cast(Context context, String url) {
        if (server != null) {

            // The Volley queue is created once and reused for every later cast.
            if (queue == null) {
                queue = Volley.newRequestQueue(this);
            }
            // The POST carries no body; success is ignored, and only a failure shows a toast in
            // the caller's context.
            StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Casting Failed", Toast.LENGTH_SHORT).show();
                }
            });
            queue.add(request);
        } else {
            Toast.makeText(context, "Server is closed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches ad settings from the app_adurl resource in the background and hands the AdShow value
     * to onPostExecute. Whenever the request or parsing fails, it falls back to the stored value.
     */
    private class NetworkRequest extends AsyncTask<String, Void, String> {
        /**
         * Initialised when the task is constructed, on the calling thread, before any network work
         * starts.
         */
        String returnValue = myPreferences.getString("AdShow", "unknown");

        @Override
        protected String doInBackground(String... strings) {
            try {
                String url = getResources().getString(R.string.app_adurl);

                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // Any non-200 answer leaves the preferences and pacing fields unchanged and
                // returns the stored value.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    System.out.print("reader" + in);
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    // Lines are joined without separators, which is enough to parse a JSON object.
                    while (true) {
                        inputLine = in.readLine();
                        if (inputLine == null) break;
                        response.append(inputLine);
                    }
                    JSONObject jObj = new JSONObject(String.valueOf(response));
                    // All six keys must be present; a missing one throws JSONException before
                    // commit, so returnValue and the pacing fields keep their earlier values.
                    myEditor.putString("BannerAd", String.valueOf(jObj.get("BannerAd")));
                    myEditor.putString("InterstitialAd", String.valueOf(jObj.get("InterstitialAd")));
                    myEditor.putString("OpenAppAd", String.valueOf(jObj.get("OpenAppAd")));
                    myEditor.putString("AdShow", String.valueOf(jObj.get("AdShow")));
                    myEditor.putString("NativeAdvanceAd", String.valueOf(jObj.get("NativeAdvanceAd")));
                    myEditor.putString("Privacy", String.valueOf(jObj.get("Privacy")));
                    myEditor.commit();
                    returnValue = String.valueOf(jObj.get("AdShow"));
                    // Setting click equal to the new threshold means the next showInterstitialAd
                    // call with a loaded ad goes straight to the time check. timediff is compared
                    // against millisecond differences, and these fields are written on the
                    // background thread.
                    click = (int) jObj.get("click");
                    clickthresold = click;
                    msecthresold = (int) jObj.get("timediff");

                } else {
                    Log.d("DataHolder", String.valueOf(c.getResponseCode()));
                }

            } catch (IOException | JSONException e) {
                // Failed to connect or aborted; the stored value is returned
                Log.d("DataHolder", e.toString());
            }

            return returnValue;
        }

        /**
         * Runs on the main thread after doInBackground, making the refreshed AdShow and
         * interstitial unit ID visible to showInterstitialAd and requestNewInterstitial.
         */
        @Override
        protected void onPostExecute(String result) {
            SAdShow = result;
            SInterstitialAd = myPreferences.getString("InterstitialAd", "unknown");
        }
    }
}
