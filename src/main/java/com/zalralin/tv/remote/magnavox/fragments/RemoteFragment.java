/*
 * Shows a remote-control screen whose buttons each send one named key to a device over HTTP, with
 * an optional banner ad above them. onCreateView reads the device address from the application
 * object and the ad settings from default shared preferences. It then makes this fragment the
 * click listener for every button. onClick maps each button id to a key name and hands it to
 * btnPress, which posts the key on a background thread. The keyboard button instead opens a text
 * dialog whose SEND action posts each typed character in turn as a literal key, and all these
 * requests read the shared ip field.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RemoteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RemoteFragment extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys for the two factory arguments; newInstance writes them and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageButton btnPower,btnAvTv,btnSync,btnMute,btnBack,btnHome,btnKeyboard ,btnInfo, btnArrowUp, btnArrowLeft, btnArrowRight, btnArrowBottom,btnOk;
    private ImageButton btnHdmi1,btnHdmi2,btnHdmi3,btnHdmi4,btnRev,btnFor,btnPlayPause,btnTunder,btnVolUp,btnVolDown,btnChUp,btnChDown;
    /**
     * ip is read once per view creation, so a changed address reaches requests only after the view
     * is rebuilt; the three ad strings hold preference values and are unknown when unset.
     */
    private String ip,SAdShow,SBannerAd,SNativeAdvanceAd;
    private DataHolder DataHolderAdmob;
    private Vibrator vibrator;
    private SharedPreferences myPreferences;

    public RemoteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RemoteFragment.
     */
    public static RemoteFragment newInstance(String param1, String param2) {
        // Arguments travel in a Bundle rather than a constructor because the platform re-creates
        // fragments through the empty constructor and hands back the same arguments.
        RemoteFragment fragment = new RemoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, and then
        // both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote, container, false);
        // The cast requires the activity's Application to be a DataHolder; any other Application
        // class throws ClassCastException here.
        DataHolderAdmob = (DataHolder)getActivity().getApplication();
        myPreferences = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
        ip = DataHolderAdmob.getRokuIp();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // An unset AdShow reads as unknown, which has no yes in it, so the banner stays hidden
        // until a value containing yes is stored.
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        LinearLayout adContainer = rootView.findViewById(R.id.RemoteBannerContainer);
        // contains rather than equals, so any stored value with yes as a substring shows the ad.
        if (SAdShow.contains("yes")){
            AdView adView = new AdView(rootView.getContext());
            adView.setAdUnitId(SBannerAd);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The size is set before loadAd because the ad view needs a size before it can load;
            // the adaptive width comes from getAdSize.
            AdSize adSize = getAdSize(rootView);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }else{
            // GONE rather than INVISIBLE, so the empty container takes no layout space.
            adContainer.setVisibility(View.GONE);
        }


        // Every button is wired to this fragment, so all taps land in onClick and are told apart
        // by view id; a new button needs both a line here and a case there.
        btnPower = rootView.findViewById(R.id.btnPower);
        btnPower.setOnClickListener(this);
        btnAvTv = rootView.findViewById(R.id.btnAvTv);
        btnAvTv.setOnClickListener(this);
        btnBack = rootView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnKeyboard = rootView.findViewById(R.id.btnKeyboard);
        btnKeyboard.setOnClickListener(this);
        btnHome = rootView.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        btnInfo = rootView.findViewById(R.id.btnInfo);
        btnInfo.setOnClickListener(this);
        btnArrowUp = rootView.findViewById(R.id.btnArrowUp);
        btnArrowUp.setOnClickListener(this);
        btnArrowLeft = rootView.findViewById(R.id.btnArrowLeft);
        btnArrowLeft.setOnClickListener(this);
        btnArrowRight = rootView.findViewById(R.id.btnArrowRight);
        btnArrowRight.setOnClickListener(this);
        btnArrowBottom = rootView.findViewById(R.id.btnArrowBottom);
        btnArrowBottom.setOnClickListener(this);
        btnOk = rootView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        btnMute = rootView.findViewById(R.id.btnMute);
        btnMute.setOnClickListener(this);
        btnSync = rootView.findViewById(R.id.btnSync);
        btnSync.setOnClickListener(this);
        btnVolUp = rootView.findViewById(R.id.btnVolUp);
        btnVolUp.setOnClickListener(this);
        btnVolDown = rootView.findViewById(R.id.btnVolDown);
        btnVolDown.setOnClickListener(this);
        btnChUp = rootView.findViewById(R.id.btnChUp);
        btnChUp.setOnClickListener(this);
        btnChDown = rootView.findViewById(R.id.btnChDown);
        btnChDown.setOnClickListener(this);
        btnHdmi1 = rootView.findViewById(R.id.btnHdmi1);
        btnHdmi1.setOnClickListener(this);
        btnHdmi2 = rootView.findViewById(R.id.btnHdmi2);
        btnHdmi2.setOnClickListener(this);
        btnHdmi3 = rootView.findViewById(R.id.btnHdmi3);
        btnHdmi3.setOnClickListener(this);
        btnHdmi4 = rootView.findViewById(R.id.btnHdmi4);
        btnHdmi4.setOnClickListener(this);
        btnTunder = rootView.findViewById(R.id.btnTunder);
        btnTunder.setOnClickListener(this);
        btnRev = rootView.findViewById(R.id.btnRev);
        btnRev.setOnClickListener(this);
        btnPlayPause = rootView.findViewById(R.id.btnPlayPause);
        btnPlayPause.setOnClickListener(this);
        btnFor = rootView.findViewById(R.id.btnFor);
        btnFor.setOnClickListener(this);
        return rootView;
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 pixels at density 3.0 give an adWidth of 360.
     */
    private AdSize getAdSize(View rootview) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The int cast truncates, so 1079 pixels at density 3.0 give 359 rather than 359.67.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(rootview.getContext(), adWidth);
    }


    @Override
    public void onClick(View v) {
        // Each case maps one button to a key name for btnPress; the keyboard button opens the text
        // dialog instead, and ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btnPower:
                btnPress("PowerOff");
                break;
            case R.id.btnKeyboard:
                openkeyTyper(v);
                break;
            case R.id.btnMute:
                btnPress("VolumeMute");
                break;
            case R.id.btnVolUp:
                btnPress("VolumeUp");
                break;
            case R.id.btnVolDown:
                btnPress("VolumeDown");
                break;
            // The AV/TV button selects the first AV input.
            case R.id.btnAvTv:
                btnPress("InputAV1");
                break;
            case R.id.btnBack:
                btnPress("Back");
                break;
            case R.id.btnHome:
                btnPress("Home");
                break;
            case R.id.btnInfo:
                btnPress("Info");
                break;
            case R.id.btnChUp:
                btnPress("ChannelUp");
                break;
            case R.id.btnChDown:
                btnPress("ChannelDown");
                break;
            case R.id.btnArrowUp:
                btnPress("Up");
                break;
            case R.id.btnArrowBottom:
                btnPress("Down");
                break;
            case R.id.btnArrowLeft:
                btnPress("Left");
                break;
            case R.id.btnArrowRight:
                btnPress("Right");
                break;
            case R.id.btnOk:
                btnPress("Select");
                break;
            // The sync button sends InstantReplay.
            case R.id.btnSync:
                btnPress("InstantReplay");
                break;
            case R.id.btnHdmi1:
                btnPress("InputHDMI1");
                break;
            case R.id.btnHdmi2:
                btnPress("InputHDMI2");
                break;
            case R.id.btnHdmi3:
                btnPress("InputHDMI3");
                break;
            case R.id.btnHdmi4:
                btnPress("InputHDMI4");
                break;
            // btnTunder selects the tuner input.
            case R.id.btnTunder:
                btnPress("InputTuner");
                break;
            case R.id.btnRev:
                btnPress("Rev");
                break;
            case R.id.btnPlayPause:
                btnPress("Play");
                break;
            case R.id.btnFor:
                btnPress("Fwd");
                break;
            default:
                break;
        }
    }

    /**
     * Each call starts its own thread because Android forbids network I/O on the main thread;
     * separate threads give no ordering, so two quick presses may reach the device in either
     * order.
     */
    public void btnPress(final String key) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The 5 ms vibration comes before the request, so the user feels it even when
                    // the request then fails.
                    vibrator.vibrate(5);
                    Log.d("yoyoyo", "http://" + ip + ":8060/keypress/" + key);
                    final URL url = new URL("http://" + ip + ":8060/keypress/" + key);
                    final HttpURLConnection myurlconnect = (HttpURLConnection) url.openConnection();
                    myurlconnect.setRequestMethod("POST");
                    // getResponseCode is what actually sends the POST and waits for the reply;
                    // without it the connection object exists but no request goes out.
                    myurlconnect.getResponseCode();
                } catch (IOException e) {

                }
            }
        }).start();
    }

    private void openkeyTyper(final View v) {
        // The field is built in code and focused before the dialog exists, so the forced keyboard
        // has somewhere to type.
        final EditText taskEditText = new EditText(v.getContext());
        taskEditText.setFocusableInTouchMode(true);
        taskEditText.requestFocus();
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which is why the SEND
        // and Cancel handlers and a dismissal by back or outside tap all hide it.
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                .setTitle("Enter Text")
                .setView(taskEditText)
                .setPositiveButton("SEND", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is copied here on the main thread, and the worker thread only
                        // sees this copy.
                        final String keyString = String.valueOf(taskEditText.getText());
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // One thread sends the characters in order, one request each;
                                    // an empty string sends nothing, and the first IOException
                                    // skips all remaining characters.
                                    char[] ch = keyString.toCharArray();
                                    for (char ch1:ch) {
                                        vibrator.vibrate(5);
                                        // The log shows the raw character, not the encoded form
                                        // sent below.
                                        Log.d("yoyoyo", "http://" + ip + ":8060/keypress/Lit_" + ch1);
                                        // Characters are percent-encoded so they stay inside the URL path
                                        String encoded = URLEncoder.encode(String.valueOf(ch1), "UTF-8").replace("+", "%20");
                                        // URLEncoder turns a space into +, which the replace
                                        // changes to %20, so typing a b sends Lit_a, Lit_%20 and
                                        // Lit_b; a non-ASCII char becomes its UTF-8 bytes in
                                        // percent form.
                                        final URL url = new URL("http://" + ip + ":8060/keypress/Lit_" + encoded);
                                        final HttpURLConnection myurlconnect = (HttpURLConnection) url.openConnection();
                                        myurlconnect.setRequestMethod("POST");
                                        myurlconnect.getResponseCode();
                                    }
                                } catch (IOException e) {

                                }
                            }
                        }).start();
                        // This runs right after the thread starts, without waiting for the
                        // characters to be sent.
                        Log.d("key", keyString);
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(taskEditText.getWindowToken(), 0);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(taskEditText.getWindowToken(), 0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(taskEditText.getWindowToken(), 0);
                    }
                })
                .create();
        // show returns at once; the handlers above run later on the main thread when a button is
        // tapped or the dialog is cancelled.
        dialog.show();
    }

}
