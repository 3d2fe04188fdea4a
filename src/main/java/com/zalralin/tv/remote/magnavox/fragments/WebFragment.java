/*
 * Lets the user type a media URL, pick video, audio or image, and send it as a cast request to the
 * device address held by DataHolder. onCreateView sets up an optional banner ad from preferences,
 * wires the three type buttons that set mediaType and restyle themselves, and wires the cast
 * button. The cast button checks the URL, builds a request URL that carries the media URL plus a
 * name and format taken from the typed text, and passes it to DataHolder.cast. mediaType starts as
 * "Video", so casting without touching the type buttons sends a video request.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import com.google.android.material.textfield.TextInputLayout;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.R;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebFragment extends Fragment {

    private DataHolder DataHolderAdmob;
    private SharedPreferences myPreferences;
    private String SAdShow, SNativeAdvanceAd, SBannerAd, Ip, mediaName = "WebCast", mediaType = "Video", mediaCastURL;
    private TextView typeVideo, typeAudio, typeImage, castButton;
    /**
     * The typed URL split on dots; the last piece is used as the file format and the second to
     * last yields the file name.
     */
    private String[] words;
    private TextInputLayout textInput;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    public WebFragment() {
        // Required empty public constructor
    }


    /**
     * The two strings are stored in the arguments bundle and read back into mParam1 and mParam2 in
     * onCreate.
     */
    public static WebFragment newInstance(String param1, String param2) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web, container, false);

        DataHolderAdmob = (DataHolder) getActivity().getApplication();
        myPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        LinearLayout WebBannerContainer = view.findViewById(R.id.WebBannerContainer);

        // The banner is added only when the stored AdShow value contains "yes"; the default
        // "unknown" hides the container.
        if (SAdShow.contains("yes")) {

            AdView mAdView = new AdView(view.getContext());

            mAdView.setAdUnitId(SBannerAd);

            WebBannerContainer.addView(mAdView);

            AdRequest mAdRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize(view);

            mAdView.setAdSize(adSize);

            mAdView.loadAd(mAdRequest);

        } else {

            WebBannerContainer.setVisibility(View.GONE);

        }

        textInput = view.findViewById(R.id.textInputLayout);

        typeVideo = view.findViewById(R.id.TypeVideo);
        typeAudio = view.findViewById(R.id.TypeAudio);
        typeImage = view.findViewById(R.id.TypeImage);
        castButton = view.findViewById(R.id.sendCast);

        // Each type button marks itself as selected with the accent background and white text and
        // resets the other two to a white background with accent text.
        typeVideo.setOnClickListener(v -> {
            mediaType = "Video";
            typeVideo.setBackgroundResource(R.color.cl_sub);
            typeAudio.setBackgroundResource(R.color.white);
            typeImage.setBackgroundResource(R.color.white);

            // getString on a color resource gives its hex text, which Color.parseColor turns back
            // into a color int.
            String color = getString(R.color.cl_sub);
            typeVideo.setTextColor(Color.WHITE);
            typeAudio.setTextColor(Color.parseColor(color));
            typeImage.setTextColor(Color.parseColor(color));

        });

        typeAudio.setOnClickListener(v -> {
            mediaType = "Audio";
            typeVideo.setBackgroundResource(R.color.white);
            typeAudio.setBackgroundResource(R.color.cl_sub);
            typeImage.setBackgroundResource(R.color.white);

            String color = getString(R.color.cl_sub);
            typeVideo.setTextColor(Color.parseColor(color));
            typeAudio.setTextColor(Color.WHITE);
            typeImage.setTextColor(Color.parseColor(color));

        });

        typeImage.setOnClickListener(v -> {
            mediaType = "Image";
            typeVideo.setBackgroundResource(R.color.white);
            typeAudio.setBackgroundResource(R.color.white);
            typeImage.setBackgroundResource(R.color.cl_sub);

            String color = getString(R.color.cl_sub);
            typeVideo.setTextColor(Color.parseColor(color));
            typeAudio.setTextColor(Color.parseColor(color));
            typeImage.setTextColor(Color.WHITE);

        });

        castButton.setOnClickListener(v -> {

            mediaCastURL = String.valueOf(textInput.getEditText().getText());

            // Invalid input only shows a toast; the field keeps the text so it can be corrected.
            if (!isValid(mediaCastURL)) {

                Toast.makeText(v.getContext(), "Please enter valid URL", Toast.LENGTH_SHORT).show();

            } else {

                // The field is cleared only once a valid URL has been accepted.
                textInput.getEditText().setText("");
                words = mediaCastURL.split("\\.");

                switch (mediaType) {

                    case "Audio":

                        try {

                            String[] word = URLDecoder.decode(words[words.length - 2]).split("/");
                            // The whole media URL is form-encoded into the u parameter and the
                            // name is encoded too, while the format is appended as split.
                            String url = "http://" + DataHolderAdmob.getRokuIp() + ":8060/input/15985?t=a&u=" + URLEncoder.encode(mediaCastURL.replace(" ", "%20")) + "&songname=" + URLEncoder.encode(word[word.length - 1]) + "&songFormat=" + words[words.length - 1];
                            DataHolderAdmob.cast(v.getContext(), url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case "Image":

                        try {

                            // The image request carries only the media URL, with no name or
                            // format, so it does not depend on how many dots the URL has.
                            String url = "http://" + DataHolderAdmob.getRokuIp() + ":8060/input/15985?t=p&u=" + URLEncoder.encode(mediaCastURL.replace(" ", "%20"));
                            DataHolderAdmob.cast(v.getContext(), url);

                        } catch (Exception ignored) {

                        }

                        break;

                    case "Video":

                        try {

                            String[] word = URLDecoder.decode(words[words.length - 2]).split("/");
                            String url = "http://" + DataHolderAdmob.getRokuIp() + ":8060/input/15985?t=v&u=" + URLEncoder.encode(mediaCastURL.replace(" ", "%20")) + "&videoName=" + URLEncoder.encode(word[word.length - 1]) + "&k=(null)&videoFormat=" + words[words.length - 1];
                            DataHolderAdmob.cast(v.getContext(), url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    default:
                        // mediaType is only ever set to "Video", "Audio" or "Image" in this class,
                        // so this branch is a guard.
                        throw new IllegalStateException("Unexpected value: " + mediaType);

                }

            }
        });

        return view;

    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; 1080 px at density 3.0
     * gives 360 dp.
     */
    private AdSize getAdSize(View view) {

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(view.getContext(), adWidth);

    }

    public static boolean isValid(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
