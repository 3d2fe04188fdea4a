/*
 * Lets the user pick a video from the list held by the DataHolder application object and asks a
 * device on the network to play it. onCreate reads the shared list and start position, shows a
 * banner ad only when preference strings allow it, and defers adapter setup with post so the first
 * cast runs once the RecyclerView is attached. The clickedPosition field is the shared state: list
 * clicks and the previous/next buttons change it, refresh thumbnail, title and selection, then
 * call sendtocast. The play, stop, forward and rewind buttons send key presses on background
 * threads.
 */
package com.zalralin.tv.remote.magnavox;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.libMedia.mediaHolders.videoContent;
import com.zalralin.tv.remote.magnavox.adapters.videoRecycleAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class VideoCastActivity extends AppCompatActivity{
    private static final String TAG = "VideoCastActivity";
    /**
     * Same list returned by DataHolder.getVideos(); every access indexes it with clickedPosition,
     * so the list must hold that index.
     */
    private ArrayList<videoContent> allVideos;
    private videoRecycleAdapter videoAdapter;
    private RecyclerView mrecyclerVideoAll;
    private ImageView imageSelected,imagePrevious,imageNext,imagePlay,imageStop,imageFastForward,imageRewind;
    /**
     * Index of the video shown and cast; starts from DataHolder.getVideoPosition() and is moved by
     * list clicks and the previous/next buttons.
     */
    private int clickedPosition;
    private DataHolder DataHolderAdmob;
    /**
     * Read once in onCreate and used by btnPress; sendtocast calls getRokuIp() again on each cast
     * instead.
     */
    private String ip;
    private Vibrator vi;
    private TextView itemTitle;
    private SharedPreferences myPreferences;
    /**
     * Raw preference strings; "unknown" is the default when a key is missing, which hides the
     * banner because it lacks "yes".
     */
    private String SAdShow, SNativeAdvanceAd, SBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_castvideo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("Video Cast");
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        DataHolderAdmob = (DataHolder) getApplication();
        allVideos = DataHolderAdmob.getVideos();
        clickedPosition = DataHolderAdmob.getVideoPosition();

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        LinearLayout adContainer = findViewById(R.id.VideoCastBannerContainer);
        // Uses contains, not equals, so any value containing "yes" enables the banner; otherwise
        // the container goes GONE and takes no space.
        if(SAdShow.contains("yes")){
            AdView adView = new AdView(this);
            adView.setAdUnitId(SBannerAd);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdSize(getAdSize());
            adView.loadAd(adRequest);
        }else{
            adContainer.setVisibility(View.GONE);
        }

        imageSelected = findViewById(R.id.imageSelected);
        imagePrevious = findViewById(R.id.imagePrevious);
        imageNext = findViewById(R.id.imageNext);
        imagePlay = findViewById(R.id.imagePlay);
        imageStop = findViewById(R.id.imageStop);
        imageRewind = findViewById(R.id.imageRewind);
        imageFastForward = findViewById(R.id.imageFastForward);
        ip = DataHolderAdmob.getRokuIp();
        vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        itemTitle = findViewById(R.id.itemTitle);

        mrecyclerVideoAll = findViewById(R.id.recyclerVideoAll);
        // post delays this block until the view is attached, so the adapter, first thumbnail and
        // first cast happen after onCreate returns.
        mrecyclerVideoAll.post(new Runnable() {
            @Override
            public void run() {
                mrecyclerVideoAll.setLayoutManager(new LinearLayoutManager(VideoCastActivity.this, LinearLayoutManager.HORIZONTAL, false));
                videoAdapter = new videoRecycleAdapter(VideoCastActivity.this, allVideos, new videoRecycleAdapter.videoActionListener() {
                    @Override
                    public void onVideoItemClicked(int position, View view) {
                        clickedPosition = position;
                        videoAdapter.setDefaultSelected(clickedPosition);
                        mrecyclerVideoAll.scrollToPosition(clickedPosition);
                        Glide.with(VideoCastActivity.this).load(Uri.parse(allVideos.get(clickedPosition).getVideoUri())).apply(new RequestOptions().placeholder(R.drawable.ph_video).centerCrop()).into(imageSelected);
                        itemTitle.setText(allVideos.get(clickedPosition).getVideoName());
                        sendtocast();
                    }
                });
                // Initial thumbnail for the stored position; ph_video shows while Glide loads the
                // frame from the content URI.
                Glide.with(VideoCastActivity.this).load(Uri.parse(allVideos.get(clickedPosition).getVideoUri())).apply(new RequestOptions().placeholder(R.drawable.ph_video).centerCrop()).into(imageSelected);
                mrecyclerVideoAll.setAdapter(videoAdapter);
                videoAdapter.setDefaultSelected(clickedPosition);
                mrecyclerVideoAll.scrollToPosition(clickedPosition);
                itemTitle.setText(allVideos.get(clickedPosition).getVideoName());
                // Casts the starting video at once, without waiting for a click.
                sendtocast();
            }
        });

        imagePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 a toast replaces the move, so clickedPosition never goes below zero.
                if (clickedPosition == 0){
                    Toast.makeText(getApplicationContext(), "This is first Video", Toast.LENGTH_SHORT).show();
                } else {
                    clickedPosition--;
                    videoAdapter.setDefaultSelected(clickedPosition);
                    mrecyclerVideoAll.scrollToPosition(clickedPosition);
                    Glide.with(VideoCastActivity.this).load(Uri.parse(allVideos.get(clickedPosition).getVideoUri())).apply(new RequestOptions().placeholder(R.drawable.ph_video).centerCrop()).into(imageSelected);
                    itemTitle.setText(allVideos.get(clickedPosition).getVideoName());
                    sendtocast();
                }
            }
        });

        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 videos, index 4 is last and stays put; from 3 it moves to 4 and casts.
                if(clickedPosition == allVideos.size()-1){
                    Toast.makeText(getApplicationContext(), "This is last Video", Toast.LENGTH_SHORT).show();
                } else {
                    clickedPosition++;
                    videoAdapter.setDefaultSelected(clickedPosition);
                    mrecyclerVideoAll.scrollToPosition(clickedPosition);
                    Glide.with(VideoCastActivity.this).load(Uri.parse(allVideos.get(clickedPosition).getVideoUri())).apply(new RequestOptions().placeholder(R.drawable.ph_video).centerCrop()).into(imageSelected);
                    itemTitle.setText(allVideos.get(clickedPosition).getVideoName());
                    sendtocast();
                }
            }
        });

        // These four buttons only send key names through btnPress; stop sends "Back".
        imagePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPress("Play");
            }
        });
        imageStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPress("Back");
            }
        });
        imageFastForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPress("Fwd");
            }
        });
        imageRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPress("Rev");
            }
        });
    }

    /**
     * Width is converted from pixels to dp for the adaptive anchored banner: 1080 px at density
     * 2.625 gives 411.43, truncated to 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the cast URL from the current video: the file path is turned into an HTTP link on
     * port 8000 of the phone address from getAndroidIp(), then sent with the video name and
     * extension to port 8060 of the address from getRokuIp().
     */
    private void sendtocast(){
        Log.e(TAG, "cast: " + allVideos.get(clickedPosition).getPath());
        String videoName = allVideos.get(clickedPosition).getVideoName();
        // Only the first and last dot-separated parts are used: "a.b.mp4" gives name "a" and
        // format "mp4"; a name with no dot gives the whole name as both.
        String[] parts = videoName.split("\\.");
        String videoFormat = parts[parts.length - 1];
        String fileName = allVideos.get(clickedPosition).getPath().replace("/storage", "http://" + DataHolderAdmob.getAndroidIp() + ":8000");
        String encodedFileName = fileName.replace(" ", "%20");
        // Spaces become %20 first, then the whole link is form-encoded, so "%20" becomes "%2520"
        // and ":" and "/" are escaped; the link travels as the single query value u.
        String encodedFileUrl = URLEncoder.encode(encodedFileName);
        // parts[0] is form-encoded, so "My Clip" becomes "My+Clip".
        String encodedVideoName = URLEncoder.encode(parts[0]);
        String castUrl = "http://" + DataHolderAdmob.getRokuIp() + ":8060/input/15985?t=v&u=" + encodedFileUrl +"&videoName=" + encodedVideoName +"&k=(null)&videoFormat=" + videoFormat;
        Log.e(TAG, "cast: " + castUrl);
        // The finished URL and this activity are handed to DataHolder.cast.
        DataHolderAdmob.cast(this, castUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The home arrow closes this screen; super is still called afterwards for every
                // item.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Each press starts a new thread because network calls are not allowed on the main thread; it
     * POSTs to /keypress/<key> on port 8060 of ip, and getResponseCode is what sends the request
     * and waits for the reply. An IOException only ends the thread, with no message to the user.
     */
    public void btnPress(final String key){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 5 ms vibration as press feedback, given before the request is made.
                    vi.vibrate(5);
                    Log.d("yoyoyo","http://" + ip + ":8060/keypress/" + key );
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://" + ip + ":8060/keypress/" + key).openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.getResponseCode();
                } catch (IOException e) {
                }
            }
        }).start();
    }
}
