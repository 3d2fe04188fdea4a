/*
 * Lists the songs in the phone's external media store once READ_EXTERNAL_STORAGE is held, and
 * opens MusicCastActivity on the song that is tapped. The inflated view is kept so that
 * checkPermission can be run from onCreateView, and again after the permission dialog or the
 * settings screen; when the permission is granted, each path ends in afterPermission. A denial
 * hides the list and shows a link to this app's settings page. A tap stores the whole list and the
 * tapped index in the application object, where the cast screen reads them.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.libMedia.AudioGet;
import com.libMedia.MediaFacer;
import com.libMedia.mediaHolders.audioContent;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.MusicCastActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.adapters.audioRecycleAdapter;

import java.util.ArrayList;

/**
 * Asks for READ_EXTERNAL_STORAGE, then lists the phone's songs with an optional adaptive banner
 * below them; a tap opens MusicCastActivity on that song.
 */
public class MusicFragment extends Fragment {

    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the settings screen; onActivityResult matches it.
     */
    public static final int OPEN_SETTING_ACTIVITY = 123456;
    private TextView grantPermission, errorText;
    private LinearLayout FragmentView;
    /**
     * The inflated root, kept because the permission callbacks get no view but still need to fill
     * it.
     */
    private View storedView;
    private DataHolder DataHolderAdmob;
    private ArrayList<audioContent> allMusics;

    public MusicFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        FragmentView = view.findViewById(R.id.FragmentView);
        grantPermission = view.findViewById(R.id.grantPermission);
        errorText = view.findViewById(R.id.errorText);

        // Opens this app's page in system settings, where a denied permission can be granted.
        grantPermission.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", view.getContext().getPackageName(), null));
            startActivityForResult(intent, OPEN_SETTING_ACTIVITY);
        });

        storedView = view;
        checkPermission();
        return view;
    }

    /** Shows the songs when storage reading is granted, else asks for it. */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(storedView.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The fragment's requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult with the same code.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            afterPermission(storedView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the settings screen the permission may have been granted there.
        if (requestCode == OPEN_SETTING_ACTIVITY) {
            // Checks again, which either lists the songs or asks for the permission once more.
            checkPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // An empty grantResults, which an interrupted request can return, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                afterPermission(storedView);
            } else {
                // On denial, the list is swapped for the link to the app's settings page.
                grantPermission.setVisibility(View.VISIBLE);
                FragmentView.setVisibility(View.GONE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Lists the songs and, if enabled, the banner. */
    public void afterPermission(View view) {
        grantPermission.setVisibility(View.GONE);
        FragmentView.setVisibility(View.VISIBLE);
        DataHolderAdmob = (DataHolder) getActivity().getApplication();

        // Reads every audio entry the external media store reports.
        allMusics = MediaFacer.withAudioContex(view.getContext()).getAllAudioContent(AudioGet.externalContentUri);
        // With no songs, the list is hidden and errorText is shown, but an empty adapter is still
        // set below.
        if (allMusics.size() == 0) {
            FragmentView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }

        RecyclerView mrecyclerMusicAll = view.findViewById(R.id.recycler);
        mrecyclerMusicAll.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mrecyclerMusicAll.setAdapter(new audioRecycleAdapter(view.getContext(), allMusics,
                new audioRecycleAdapter.musicActionListerner() {
                    @Override
                    public void onMusicItemClicked(int position, View v) {
                        // The list and position travel through the application object.
                        DataHolderAdmob.setMusicPosition(position);
                        // The list is stored on each tap, so MusicCastActivity gets the list this
                        // fragment loaded.
                        DataHolderAdmob.setMusics(allMusics);
                        startActivity(new Intent(v.getContext(), MusicCastActivity.class));
                        // The interstitial is requested after the cast screen has been started.
                        DataHolderAdmob.showInterstitialAd(v.getContext());
                    }
                }));

        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        LinearLayout MusicFragmentBannerContainer = view.findViewById(R.id.MusicFragmentBannerContainer);
        // A banner appears only when AdShow contains "yes"; otherwise its container is hidden.
        if (myPreferences.getString("AdShow", "unknown").contains("yes")) {
            AdView mAdView = new AdView(view.getContext());
            mAdView.setAdUnitId(myPreferences.getString("BannerAd", "unknown"));
            MusicFragmentBannerContainer.addView(mAdView);
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            // The banner width is the screen width in dp, e.g. 1080 pixels at density 2.625 gives
            // 411.
            mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.getContext(),
                    (int) (outMetrics.widthPixels / outMetrics.density)));
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            MusicFragmentBannerContainer.setVisibility(View.GONE);
        }
    }
}
