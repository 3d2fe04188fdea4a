/*
 * Gives the user one button that opens the device's screen-mirroring settings, with an optional
 * adaptive banner ad. onCreateView reads the ad preferences and the vibrator service, wires the
 * button to mirrror, and builds the banner only when the stored "AdShow" value contains "yes".
 * mirrror tries three settings actions in turn and shows a toast when none of them can be
 * launched.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MirrorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MirrorFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Obtained in onCreateView and used for a short buzz on each tap of the mirror button.
     */
    private Vibrator vibrator;

    private DataHolder DataHolderAdmob;
    private SharedPreferences myPreferences;
    private String SAdShow;
    private String SBannerAd;
    private String SNativeAdvanceAd;


    private String mParam1;
    private String mParam2;

    public MirrorFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MirrorFragment.
     */
    public static MirrorFragment newInstance(String param1, String param2) {
        MirrorFragment fragment = new MirrorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments, as with the empty constructor, leave both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_mirror, container, false);
        DataHolderAdmob = (DataHolder) getActivity().getApplication();
        myPreferences= PreferenceManager.getDefaultSharedPreferences(view.getContext());
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // A missing key falls back to "unknown", which contains no "yes", so the banner stays
        // hidden until the preference is stored.
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        TextView startMirror = view.findViewById(R.id.StratMirror);


        startMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root view is passed on so the failure toast has a context to show in.
                mirrror(view);
            }
        });
        LinearLayout layout = view.findViewById(R.id.MirrorBannerContainer);
        // contains, not equals, so any stored value with "yes" in it turns the banner on;
        // otherwise the empty container is hidden.
        if (SAdShow.contains("yes")) {
            AdView mAdView = new AdView(view.getContext());
            mAdView.setAdUnitId(SBannerAd);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize(view);
            // Set the adaptive ad size on the ad view.
            mAdView.setAdSize(adSize);
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);

        }else {
            layout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Converts screen width from pixels to dp for the anchored adaptive banner. Example: 720 px at
     * density 2.0 gives 360 dp, and any fraction is dropped by the int cast.
     */
    private AdSize getAdSize(View view) {

        // Determine the screen width to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.getContext(), adWidth);
    }

    private void mirrror(View view) {
        // A 5 ms vibration gives tap feedback before any launch is attempted.
        vibrator.vibrate(5);
        Intent intent = null;
        // try the known screen-mirroring screens one after another
        try {
            // startActivity throws when no app handles the action, and each catch moves on to the
            // next attempt. The order therefore sets priority: wireless display settings first,
            // then a vendor picker action, then cast settings.
            intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            try {
                intent = new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
                startActivity(intent);
            } catch (Exception e1) {
                try {
                    intent = new Intent("android.settings.CAST_SETTINGS");
                    startActivity(intent);

                } catch (Exception e3) {
                    // Reached only when all three actions failed to launch.
                    Toast.makeText(view.getContext(), "Device not supported", Toast.LENGTH_LONG).show();
                }
            }
        }

    }



}
