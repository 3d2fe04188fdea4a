/*
 * Shows the shared music list as a horizontal strip, casts the selected track to a receiver on the
 * local network, and sends playback key presses to it. The list and the starting index come from
 * the application object, which also supplies the receiver and device addresses and performs the
 * cast. The current index lives in clickedPosition. List clicks and the previous and next buttons
 * all update it, then refresh the highlight, scroll position, artwork and title before calling
 * sendtocast. A banner ad is added when the AdShow preference contains "yes", sized to the screen
 * width.
 */
package com.zalralin.tv.remote.magnavox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.libMedia.mediaHolders.audioContent;
import com.zalralin.tv.remote.magnavox.adapters.audioRecycleAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MusicCastActivity extends AppCompatActivity {
    private static final String TAG = "MusicCastActivity" ;
    // declaration
    RecyclerView mrecyclerMusicAll;
    audioRecycleAdapter musicAdapter;
    Vibrator vi;
    private ImageView imageSelected, imagePrevious, imageNext, imagePlay, imageStop;
    private TextView itemTitle;
    /**
     * Index into allMusics of the track being shown and cast. The list listener, the previous and
     * next buttons and sendtocast all read or change this field directly.
     */
    private int clickedPosition;
    private ArrayList<audioContent> allMusics;
    /**
     * Receiver address used by btnPress for key presses, read once in onCreate.
     */
    String ip;
    DataHolder DataHolderAdmob;
    private String SAdShow, SNativeAdvanceAd, SBannerAd;

    SharedPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_castmusic);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Image Cast");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //Taking Musics from DataHolder
        DataHolderAdmob = (DataHolder) getApplication();
        allMusics = DataHolderAdmob.getMusics();
        clickedPosition = DataHolderAdmob.getMusicPosition();

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        LinearLayout adContainer = findViewById(R.id.MusicCastBannerContainer);
        // The setting is matched with contains, so any stored value that includes "yes" enables
        // the banner; otherwise the container is hidden.
        if (SAdShow.contains("yes")) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(SBannerAd);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The size comes from the screen width computed in getAdSize and is set before loadAd.
            adView.setAdSize(getAdSize());
            adView.loadAd(adRequest);

        }else{
            adContainer.setVisibility(View.GONE);
        }

        ip = DataHolderAdmob.getRokuIp();
        vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        imageSelected = findViewById(R.id.imageSelected);
        imagePrevious = findViewById(R.id.imagePrevious);
        imageNext = findViewById(R.id.imageNext);
        imagePlay = findViewById(R.id.imagePlay);
        imageStop = findViewById(R.id.imageStop);
        itemTitle = findViewById(R.id.itemTitle);

        mrecyclerMusicAll = findViewById(R.id.recyclerMusicAll);
        // Deferred with post so the list setup runs on the UI thread after the view is attached;
        // the starting track is cast from inside this task, not directly in onCreate.
        mrecyclerMusicAll.post(new Runnable() {
            @Override
            public void run() {
                mrecyclerMusicAll.setLayoutManager(new LinearLayoutManager(MusicCastActivity.this,
                        RecyclerView.HORIZONTAL, false));
                // The adapter's click callback reports the tapped index, which becomes the new
                // current track and is cast right away.
                musicAdapter = new audioRecycleAdapter(MusicCastActivity.this, allMusics, new audioRecycleAdapter.musicActionListerner() {
                    @Override
                    public void onMusicItemClicked(int clickedindex, View imageView) {

                        clickedPosition = clickedindex;
                        musicAdapter.setDefaultSelected(clickedPosition);
                        mrecyclerMusicAll.scrollToPosition(clickedPosition);
                        Glide
                                .with(MusicCastActivity.this)
                                .load(allMusics.get(clickedPosition).getArt_uri())
                                .apply(new RequestOptions().placeholder(R.drawable.ph_music).centerCrop())
                                .into(imageSelected);
                        itemTitle.setText(allMusics.get(clickedPosition).getTitle());
                        sendtocast();
                    }
                });
                // Loads the starting track's artwork, showing a music placeholder while it loads.
                Glide
                        .with(MusicCastActivity.this)
                        .load(allMusics.get(clickedPosition).getArt_uri())
                        .apply(new RequestOptions().placeholder(R.drawable.ph_music).centerCrop())
                        .into(imageSelected);

                mrecyclerMusicAll.setAdapter(musicAdapter);
                // Highlights and scrolls to the index read from the application object, which must
                // lie within allMusics for the get calls here.
                musicAdapter.setDefaultSelected(clickedPosition);
                mrecyclerMusicAll.scrollToPosition(clickedPosition);
                itemTitle.setText(allMusics.get(clickedPosition).getTitle());
                sendtocast();
            }
        });
        imagePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0 with a toast instead of stepping to -1.
                if (clickedPosition == 0) {
                    Toast.makeText(getApplicationContext(), "This is first Music", Toast.LENGTH_SHORT).show();
                } else {
                    clickedPosition--;

                    musicAdapter.setDefaultSelected(clickedPosition);
                    mrecyclerMusicAll.scrollToPosition(clickedPosition);
                    Glide
                            .with(MusicCastActivity.this)
                            .load(allMusics.get(clickedPosition).getArt_uri())
                            .apply(new RequestOptions().placeholder(R.drawable.ph_music).centerCrop())
                            .into(imageSelected);
                    itemTitle.setText(allMusics.get(clickedPosition).getTitle());

                    //send to cast fun here>>>>
                    sendtocast();
                    // A 5 ms vibration confirms the step.
                    vi.vibrate(5);

                }
            }
        });

        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index, size - 1, with a toast; for a 5-item list, index 4 is
                // the end.
                if (clickedPosition == allMusics.size() - 1) {
                    Toast.makeText(getApplicationContext(), "This is last Music", Toast.LENGTH_SHORT).show();
                } else {

                    clickedPosition++;
                    musicAdapter.setDefaultSelected(clickedPosition);
                    mrecyclerMusicAll.scrollToPosition(clickedPosition);
                    Glide
                            .with(MusicCastActivity.this)
                            .load(allMusics.get(clickedPosition).getArt_uri())
                            .apply(new RequestOptions().placeholder(R.drawable.ph_music).centerCrop())
                            .into(imageSelected);
                    itemTitle.setText(allMusics.get(clickedPosition).getTitle());

                    //send to cast fun here>>>>
                    sendtocast();
                    vi.vibrate(5);
                }
            }
        });
        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and Back are key names appended to the keypress path in btnPress, and the
                // stop button sends Back.
                btnPress("Play");
            }
        });
        imageStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPress("Back");
            }
        });
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 2.75 gives 392 after the cast truncates 392.7.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void sendtocast() {
        // The path is split on literal dots; if the path has no dot, the whole path becomes the
        // format value.
        String[] filenameArray = allMusics.get(clickedPosition).getFilePath().split("\\.");

        String URI = String.valueOf(allMusics.get(clickedPosition).getFilePath());

        //Replace storage with Address
        URI = URI.replace("/storage", "http://" + DataHolderAdmob.getAndroidIp() + ":8000");

        //Creating a complete audio cast URI
        URI = "http://" + DataHolderAdmob.getRokuIp() + ":8060/input/15985?t=a&u=" + URLEncoder.encode(URI.replace(" ", "%20")) + "&songname=" + URLEncoder.encode(allMusics.get(clickedPosition).getTitle()) + "&songFormat=" + filenameArray[filenameArray.length - 1];


        Log.e(TAG, "cast: " + allMusics.get(clickedPosition).getFilePath());
        Log.e(TAG, "cast: " + URI);
        // The application object performs the cast, using this activity as its context.
        DataHolderAdmob.cast(MusicCastActivity.this, URI);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a single key press as a POST to port 8060 at the receiver address. It runs on a new
     * thread because Android does not allow network calls on the main thread. getResponseCode
     * sends the request and waits for the reply. IOExceptions are caught and ignored.
     */
    public void btnPress(final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Do a POST request to ECP to press a key
                    vi.vibrate(5);
                    Log.d("yoyoyo", "http://" + ip + ":8060/keypress/" + key);
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ip + ":8060/keypress/" + key).openConnection();
                    connection.setRequestMethod("POST");
                    connection.getResponseCode();
                } catch (IOException e) {
                }
            }
        }).start();
    }

}
