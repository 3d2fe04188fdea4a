/*
 * Shows a grid of app icons fetched from the network device whose address DataHolder supplies, and
 * launches an app on that device when its icon is tapped. onCreateView reads ad settings from the
 * default SharedPreferences, clears the shared list myDataSet and starts NetworkRequest. That task
 * requests the /query/apps XML and fills myDataSet with one map per app holding its icon URL, id
 * and address. Back on the main thread it toggles the error text and tells MyAdapter to redraw.
 * MyAdapter reads the same myDataSet, so the grid fills only after the task finishes, and a tap
 * sends a POST to /launch/<id> on a background thread.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ApplicationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ApplicationFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private DataHolder DataHolderAdmob;
    private String mParam1;
    private String mParam2;
    private Vibrator vibrator;
    private String SAdShow ,SNativeAdvanceAd ,SBannerAd;
    private SharedPreferences myPreferences;
    private TextView errorText;
    private LinearLayout appContainer;
    /**
     * Single list shared by NetworkRequest, which appends to it, and MyAdapter, which reads it; it
     * is final, so the adapter keeps pointing at the same list.
     */
    private final ArrayList<HashMap<String, String>> myDataSet = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    public ApplicationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ApplicationFragment.
     */
    public static ApplicationFragment newInstance(String param1, String param2) {
        ApplicationFragment fragment = new ApplicationFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        // The Application object is cast to DataHolder, which supplies the device address for both
        // the app query and the launch requests.
        DataHolderAdmob = (DataHolder) getActivity().getApplication();
        myPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // All three settings default to "unknown" when missing; that value fails the "yes" check
        // below, so the banner is hidden.
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");
        errorText = view.findViewById(R.id.errorText);
        appContainer = view.findViewById(R.id.ll_appContainer);
        // Emptied before the query starts so that recreating the view does not append a second
        // copy of the apps.
        myDataSet.clear();
        // The request runs asynchronously, so the adapter set up below starts with a list that may
        // still be empty and is refreshed in onPostExecute.
        new NetworkRequest().execute("");
        LinearLayout adContainer = view.findViewById(R.id.adViewAppsBannerContainer);

        // contains rather than equals, so any stored value that includes "yes" turns the banner
        // on; the BannerAd preference is used as the ad unit id.
        if (SAdShow.contains("yes")) {
            // Create a new ad view.
            AdView adView = new AdView(view.getContext());
            adView.setAdUnitId(SBannerAd);
            adContainer.addView(adView);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Get Ad Size
            AdSize adSize = getAdSize(view);

            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        mRecyclerView = view.findViewById(R.id.recyclerApps);
        mRecyclerView.setHasFixedSize(true);

        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        // Column count is the width in dp divided by 200, rounded to the nearest whole number:
        // 1080 px at density 2.625 is about 411 dp, and 411/200 + 0.5 = 2.56 gives 2 columns; 1200
        // dp gives 6.
        int span = (int) (dpWidth / 200 + 0.5);
        mRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(),span));
        mAdapter= new MyAdapter(myDataSet);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the full display
     * width in dp, e.g. 1080 px / 2.625 = 411 dp.
     */
    private AdSize getAdSize(View container) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(container.getContext(), adWidth);
    }

    /**
     * Grid adapter over the list of app maps: each cell shows the icon from the map's "url" entry
     * and launches the app in its "id" entry when tapped.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final ArrayList<HashMap<String, String>> mDataset;
        class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
            final ImageView picture;
            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                this.picture = itemView.findViewById(R.id.picture);

            }
            @Override
            public void onClick(View view) {
                // A 5 ms vibration gives tap feedback before the launch request is sent.
                vibrator.vibrate(5);
                // getAdapterPosition gives the holder's current index, which is looked up in
                // mDataset to get the app id.
                int position = getAdapterPosition();
                final String appid = mDataset.get(position).get("id");
                // The HTTP call runs on a new thread because the platform does not allow network
                // calls on the main thread; a failure is only printed.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    StringBuilder command = new StringBuilder();
                                    command.append("http://");
                                    command.append(DataHolderAdmob.getRokuIp()).append(":8060/launch/").append(appid);
                                    URL url = new URL(command.toString());
                                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                    urlConnection.setRequestMethod("POST");
                                    // Reading the response code makes the connection actually send
                                    // the POST; the code itself is not used.
                                    urlConnection.getResponseCode();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                ).start();

            }
        }

        MyAdapter(ArrayList<HashMap<String, String>> myDataset) {
            mDataset = myDataset;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_apps_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The icon URL built in NetworkRequest is loaded straight from the device, with
            // ph_image shown until it arrives.
            Glide.with(holder.picture.getContext())
                    .load(mDataset.get(position).get("url"))
                    .apply(new RequestOptions().placeholder(R.drawable.ph_image).centerCrop())
                    .into(holder.picture);
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }
    /**
     * Fetches the app list in doInBackground and updates the views in onPostExecute.
     */
    private class NetworkRequest extends AsyncTask<String, Void, List<Map<String, String>>> {
        /**
         * Collects the same entries as myDataSet; onPostExecute uses only its size to choose
         * between the error text and the grid.
         */
        List<Map<String, String>> appsdata = new ArrayList<>();
        @Override
        protected List<Map<String, String>> doInBackground(String... strings) {
            try {
                StringBuilder command = new StringBuilder();
                command.append("http://");
                command.append(DataHolderAdmob.getRokuIp()).append(":8060/query/apps");
                String url = command.toString();
                Log.d("Applicaion", url);
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // DocumentBuilder.parse with a string treats it as a URI, so this line fetches the
                // XML over HTTP as well as parsing it.
                Document document = documentBuilder.parse(url);
                XPath xPath = XPathFactory.newInstance().newXPath();
                // Selects every app element that has an id attribute and is a direct child of an
                // apps element anywhere in the document.
                NodeList nodes = (NodeList) xPath.compile("//apps/app[@id]").evaluate(document, XPathConstants.NODESET);
                for (int i = 0; i < nodes.getLength(); i++) {
                    final String id = nodes.item(i).getAttributes().getNamedItem("id").getNodeValue();
                    System.out.println(id);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("url", "http://" + DataHolderAdmob.getRokuIp() + ":8060/query/icon/" + id);
                    data.put("id", id);
                    data.put("ip", DataHolderAdmob.getRokuIp());
                    Map<String, String> datum = new HashMap<>(2);
                    datum.put("url", "http://" + DataHolderAdmob.getRokuIp() + ":8060/query/icon/" + id);
                    datum.put("id", id);
                    datum.put("ip", DataHolderAdmob.getRokuIp());
                    appsdata.add(datum);
                    myDataSet.add(data);
                }
            } catch (IOException | XPathExpressionException | SAXException | ParserConfigurationException e) {
                Log.d("Applicaion", e.toString());
            }
            return appsdata;
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> apps) {
            // Zero apps, whether from an empty reply or a failure, shows the error message and
            // hides the app container; any apps reverse that.
            if(apps.size() == 0) {
                errorText.setVisibility(View.VISIBLE);
                appContainer.setVisibility(View.GONE);
            }
            else {
                errorText.setVisibility(View.GONE);
                appContainer.setVisibility(View.VISIBLE);
            }
            System.out.println("Applicaion"+apps);
            // Redraws the grid from myDataSet, which doInBackground filled.
            mAdapter.notifyDataSetChanged();
        }
    }
}
