/*
 * Shows the shared photo list as a horizontal strip, enlarges the current picture and has the
 * chosen Roku display it. The previous and next buttons stop with a toast at either end. The list
 * and the starting index are read from the application object. The strip's adapter is built inside
 * a post to the RecyclerView, and the first picture is cast there as well. showPicture is the one
 * path for every change of picture: it updates the index, the strip selection, the large image and
 * the title, then builds the URL the TV fetches.
 */
package com.zalralin.tv.remote.magnavox;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.libMedia.mediaHolders.pictureContent;
import com.zalralin.tv.remote.magnavox.adapters.imageRecycleAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Casts one picture from the shared photo list and steps through it, like MusicCastActivity does
 * for songs. The list and the starting index come from DataHolder.
 */
public class ImageCastActivity extends AppCompatActivity {
    private static final String TAG = "ImageCastActivity";
    private RecyclerView mrecyclerImageAll;
    private imageRecycleAdapter imageAdapter;
    private ImageView imageSelected, imagePrevious, imageNext;
    private TextView itemTitle;
    /**
     * Index into allPhotos of the picture shown last; the buttons compare it with 0 and with
     * size() - 1.
     */
    private int clickedPosition;
    private ArrayList<pictureContent> allPhotos;
    private DataHolder DataHolderAdmob;
    private SharedPreferences myPreferences;
    private String SAdShow, SBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_castimage);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Image Cast");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        DataHolderAdmob = (DataHolder) getApplication();
        allPhotos = DataHolderAdmob.getPhotos();
        clickedPosition = DataHolderAdmob.getPhotoPosition();

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both default to "unknown" when unset, which contains no "yes", so no banner is shown.
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        LinearLayout adContainer = findViewById(R.id.ImageCastBannerContainer);
        // A substring test, so any value that contains "yes" turns the banner on.
        if (SAdShow.contains("yes")) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(SBannerAd);
            adContainer.addView(adView);
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            // The width passed is the screen width in dp, e.g. 1080 pixels at density 2.625 gives
            // 411. The size is set after the view is added and before loadAd.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (outMetrics.widthPixels / outMetrics.density)));
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.GONE);
        }

        imageSelected = findViewById(R.id.imageSelected);
        imagePrevious = findViewById(R.id.imagePrevious);
        imageNext = findViewById(R.id.imageNext);
        itemTitle = findViewById(R.id.itemTitle);

        mrecyclerImageAll = findViewById(R.id.recyclerImageAll);
        // Runs once the RecyclerView has been attached. Until it runs, imageAdapter is null, and
        // showPicture needs it.
        mrecyclerImageAll.post(new Runnable() {
            @Override
            public void run() {
                mrecyclerImageAll.setLayoutManager(new LinearLayoutManager(ImageCastActivity.this,
                        RecyclerView.HORIZONTAL, false));
                imageAdapter = new imageRecycleAdapter(ImageCastActivity.this, allPhotos,
                        new imageRecycleAdapter.pictureActionListrener() {
                            @Override
                            public void onPictureItemClicked(int position, View view) {
                                showPicture(position);
                            }
                        });
                mrecyclerImageAll.setAdapter(imageAdapter);
                // The picture at the starting index is cast as soon as the screen opens.
                showPicture(clickedPosition);
            }
        });
        imagePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first picture is index 0, so stepping back stops there with a toast instead
                // of reading index -1.
                if (clickedPosition == 0) {
                    Toast.makeText(getApplicationContext(), "This is first Image", Toast.LENGTH_SHORT).show();
                } else {
                    showPicture(clickedPosition - 1);
                }
            }
        });
        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last index is size() - 1; stepping forward stops there.
                if (clickedPosition == allPhotos.size() - 1) {
                    Toast.makeText(getApplicationContext(), "This is last Image", Toast.LENGTH_SHORT).show();
                } else {
                    showPicture(clickedPosition + 1);
                }
            }
        });
    }

    /** Selects the picture at position in the list, shows it large and casts it. */
    private void showPicture(int position) {
        clickedPosition = position;
        // Highlights the row in the strip and scrolls it into view before the large image loads.
        imageAdapter.setDefaultSelected(clickedPosition);
        mrecyclerImageAll.scrollToPosition(clickedPosition);
        // A position outside the list throws here; the button checks keep it in range.
        pictureContent picture = allPhotos.get(clickedPosition);
        Glide.with(this).load(Uri.parse(picture.getPhotoUri()))
                .apply(new RequestOptions().placeholder(R.drawable.ph_image).centerCrop())
                .into(imageSelected);
        itemTitle.setText(picture.getPictureName());
        sendtocast(picture);
    }

    private void sendtocast(pictureContent picture) {
        // The file is served by DataHolder's media server, which serves /storage on port 8000.
        String URI = picture.getPicturePath().replace("/storage", "http://" + DataHolderAdmob.getAndroidIp() + ":8000");
        // Spaces become %20 first, and then the whole URL is percent-encoded as the u parameter,
        // so "a b.jpg" arrives as a%2520b.jpg and ':' and '/' arrive as %3A and %2F. The TV's
        // input endpoint on port 8060 gets t=p along with that URL.
        URI = "http://" + DataHolderAdmob.getRokuIp() + ":8060/input/15985?t=p&u=" + URLEncoder.encode(URI.replace(" ", "%20"));
        Log.e(TAG, "cast: " + URI);
        // DataHolderTest shows that cast sends a POST and toasts "Server is closed" until
        // serverSetup has run.
        DataHolderAdmob.cast(this, URI);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and goes back to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
