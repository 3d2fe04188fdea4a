/*
 * Shows the device's videos in two tabs, a grid of all videos and a list of folders that each
 * expand into their own grid, once read access to external storage is granted. onCreateView
 * inflates the layout, keeps it in storedView and either requests the permission or calls
 * afterPermission at once. The permission callback and the return from the app settings screen
 * both lead back to afterPermission, or to the grant button on denial. afterPermission builds the
 * pager with the two nested fragments and adds a banner ad when the stored preferences allow it.
 * The nested fragments write into static views of the outer fragment and, on a tap, put the chosen
 * list and index into the application's DataHolder before starting VideoCastActivity.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.libMedia.MediaFacer;
import com.libMedia.VideoGet;
import com.libMedia.mediaHolders.videoContent;
import com.libMedia.mediaHolders.videoFolderContent;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.VideoCastActivity;
import com.zalralin.tv.remote.magnavox.adapters.videoRecycleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends Fragment {

    /**
     * Static, so the nested static fragment classes can reach them; they point at whatever the
     * most recent onCreateView inflated.
     */
    private static TextView grantPermission, errorText;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static LinearLayout FragmentView;
    private DataHolder DataHolderAdmob;
    /**
     * Kept because the permission and settings callbacks receive no view but still need one to
     * pass to afterPermission.
     */
    private View storedView;

    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from others
     * routed to the fragment.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    /**
     * The two strings travel in the arguments bundle so they are available again in onCreate,
     * where they are copied into mParam1 and mParam2.
     */
    public static VideoFragment newInstance(String param1, String param2) {

        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }
    private String mParam1;
    private String mParam2;

    private SharedPreferences myPreferences;
    private String SAdShow, SNativeAdvanceAd, SBannerAd;


    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (getArguments() != null) {

            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);

        FragmentView = view.findViewById(R.id.FragmentView);
        grantPermission = view.findViewById(R.id.grantPermission);
        errorText = view.findViewById(R.id.errorText);

        // Opens this app's own page in system settings so the user can grant storage access by
        // hand; the return is handled in onActivityResult under OPEN_SETTING_ACTIVITY.
        grantPermission.setOnClickListener(v -> {
            Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);

            Uri uri = Uri.fromParts("package", view.getContext().getPackageName(), null);

            intent.setData(uri);

            startActivityForResult(intent,OPEN_SETTING_ACTIVITY);
        });

        storedView = view;

        // When access is missing the view is returned without tabs; the answer arrives later in
        // onRequestPermissionsResult, which fills in the content through storedView.
        if (ContextCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

        } else {

            afterPermission(view);

        }

        return view;

    }

    /**
     * Request code for the settings screen, checked in onActivityResult.
     */
    public static final int OPEN_SETTING_ACTIVITY = 123456;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The settings screen reports nothing about the permission, so its state is checked again
        // here; if still denied, the system request prompt runs again.
        if (requestCode == OPEN_SETTING_ACTIVITY) {

            if (ContextCompat.checkSelfPermission(storedView.getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

            } else {

                afterPermission(storedView);

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {

            // An empty grantResults array, which the platform gives when the request is
            // interrupted, counts as a denial and shows only the grant button.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                afterPermission(storedView);

            } else {

                grantPermission.setVisibility(View.VISIBLE);
                FragmentView.setVisibility(View.GONE);

            }

        } else {

            // Other request codes belong to someone else and go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Shows the content area, sets up the tabs and the banner; it can run again, for example after
     * returning from settings, and each run builds a fresh pager adapter.
     */
    public void afterPermission(View view) {

        grantPermission.setVisibility(View.GONE);
        FragmentView.setVisibility(View.VISIBLE);

        ViewPager viewpager = view.findViewById(R.id.pager);

        // The child fragment manager makes the tab fragments belong to this fragment; the order of
        // addFragment calls sets the tab order, "Videos" at position 0 and "Albums" at 1.
        VideoPagerAdapter adapter = new VideoPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new VideoAllFragment(), "Videos");

        adapter.addFragment(new VideoAlbumFragment(), "Albums");

        viewpager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);

        // Creates one tab per pager page and labels each from getPageTitle.
        tabLayout.setupWithViewPager(viewpager);

        DataHolderAdmob = (DataHolder) getActivity().getApplication();
        myPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // Missing keys fall back to "unknown", which has no "yes" in it, so the banner stays
        // hidden until the preferences are written.
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");

        LinearLayout VideoFragmentBannerContainer = view.findViewById(R.id.VideoFragmentBannerContainer);

        // A substring test, so any stored value that contains "yes" turns the banner on.
        if (SAdShow.contains("yes")) {

            AdView mAdView = new AdView(view.getContext());

            // The unit id and size are set before loadAd is called on the view.
            mAdView.setAdUnitId(SBannerAd);

            VideoFragmentBannerContainer.addView(mAdView);

            AdRequest mAdRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize(view);

            mAdView.setAdSize(adSize);

            mAdView.loadAd(mAdRequest);

        } else {

            VideoFragmentBannerContainer.setVisibility(View.GONE);

        }

    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner; for example 1080 px at
     * density 2.75 gives 392.7, and the int cast truncates it to 392 dp.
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

    /**
     * Loads every video from the external content URI each time its view is created and shows them
     * in one grid.
     */
    public static class VideoAllFragment extends Fragment {
        private ArrayList<videoContent> allVideos;
        private RecyclerView mrecyclerVideoAll;
        private DataHolder DataHolderAdmob;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_recycler, container, false);
            allVideos = MediaFacer.withVideoContex(view.getContext()).getAllVideoContent(VideoGet.externalContentUri);

            // With no videos it hides the whole outer content area and shows the error text,
            // reaching both through the outer fragment's static fields.
            if (allVideos.size() == 0) {

                FragmentView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);

            }

            DataHolderAdmob = (DataHolder) getActivity().getApplication();

            mrecyclerVideoAll = view.findViewById(R.id.recycler);

            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

            // About one column per 90 dp, rounded to nearest by adding 0.5 before truncation: 392
            // dp gives 4.36 + 0.5 = 4.86, so 4 columns, while 411 dp gives 5.07, so 5.
            int noOfColumns = (int) (dpWidth / 90 + 0.5);

            mrecyclerVideoAll.setLayoutManager(new GridLayoutManager(view.getContext(), noOfColumns));

            videoRecycleAdapter.videoActionListener listener = new videoRecycleAdapter.videoActionListener() {

                @Override
                public void onVideoItemClicked(int position, View view) {
                    // VideoCastActivity is started with no extras, so the chosen list and index
                    // reach it only through DataHolder, and they must be set before startActivity.
                    DataHolderAdmob.setVideoPosition(position);
                    DataHolderAdmob.setVideos(allVideos);
                    Intent intent = new Intent(view.getContext(), VideoCastActivity.class);
                    startActivity(intent);
                    DataHolderAdmob.showInterstitialAd(view.getContext());
                }

            };

            videoRecycleAdapter adapterVideo = new videoRecycleAdapter(view.getContext(), allVideos, listener);

            mrecyclerVideoAll.setAdapter(adapterVideo);

            return view;

        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }

    }

    /**
     * Lists video folders as rows; each row holds its own nested grid of that folder's videos,
     * shown or hidden by tapping the row.
     */
    public static class VideoAlbumFragment extends Fragment {
        ArrayList<videoFolderContent> allFolders;
        ArrayList<videoContent> allVideos;
        /**
         * Row data kept parallel to allFolders by index; cleared before refilling because the
         * field outlives the view, and a second onCreateView would otherwise duplicate every row.
         */
        private final ArrayList<HashMap<String, String>> folders = new ArrayList<>();
        private RecyclerView mrecyclerAllFolder;
        private RecyclerView mrecyclerVideoAll;
        private DataHolder DataHolderAdmob;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_recycler, container, false);

            DataHolderAdmob = (DataHolder) getActivity().getApplication();

            allFolders = MediaFacer.withVideoContex(view.getContext()).getAllVideoFolders(VideoGet.externalContentUri);

            folders.clear();
            for (int i = 0; i < allFolders.size(); i++) {
                HashMap<String, String> listMap = new HashMap<>();
                listMap.put("name", allFolders.get(i).getFolderName());
                // The "image" key holds the folder path; only "name" is read by the adapter here.
                listMap.put("image", allFolders.get(i).getFolderPath());
                folders.add(listMap);
            }

            System.out.println("yoyo" + folders);

            mrecyclerAllFolder = view.findViewById(R.id.recycler);
            mrecyclerAllFolder.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
            mrecyclerAllFolder.setLayoutManager(llm);

            FolderAdapter folderAdapter = new FolderAdapter(folders);
            mrecyclerAllFolder.setAdapter(folderAdapter);

            return view;

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
        }

        /**
         * Row titles come from the folders maps, but video counts and nested grids come from the
         * enclosing fragment's allFolders by the same index, so both lists must keep the same
         * length and order.
         */
        public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
            private final ArrayList<HashMap<String, String>> folders;

            FolderAdapter(ArrayList<HashMap<String, String>> folders) {
                this.folders = folders;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
                System.out.println(view);
                // Because the view type equals the position, this picks the folder for exactly
                // this row, and the nested grid is built here rather than in onBindViewHolder.
                allVideos = allFolders.get(viewType).getVideoFiles();
                mrecyclerVideoAll = view.findViewById(R.id.recyclerfolderAll);

                DisplayMetrics displayMetrics = parent.getContext().getResources().getDisplayMetrics();

                float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

                int noOfColumns = (int) (dpWidth / 90 + 0.5);

                mrecyclerVideoAll.setLayoutManager(new GridLayoutManager(parent.getContext(), noOfColumns));

                videoRecycleAdapter.videoActionListener listener = new videoRecycleAdapter.videoActionListener() {
                    @Override
                    public void onVideoItemClicked(int position, final View view) {
                        DataHolderAdmob.setVideoPosition(position);
                        // Read again at click time because allVideos is one field shared by all
                        // rows and is overwritten each time another row's holder is created.
                        allVideos = allFolders.get(viewType).getVideoFiles();
                        DataHolderAdmob.setVideos(allVideos);

                        System.out.println(view);

                        for (int i = 0; i < allVideos.size(); i++) {
                            System.out.println(allVideos.get(i).getVideoName());
                            System.out.println(allVideos.size());
                        }
                        Intent intent = new Intent(view.getContext(), VideoCastActivity.class);
                        startActivity(intent);
                        DataHolderAdmob.showInterstitialAd(view.getContext());

                    }
                };

                // Uses the allVideos value assigned a few lines above, so the grid shows this
                // row's folder.
                videoRecycleAdapter adapterVideo = new videoRecycleAdapter(view.getContext(), allVideos, listener);
                mrecyclerVideoAll.setAdapter(adapterVideo);
                return new ViewHolder(view);

            }

            @Override
            public void onBindViewHolder(@NonNull FolderAdapter.ViewHolder holder, int i) {
                // Title is the folder name plus its video count, for example "Camera (12)".
                holder.mFolderName.setText(folders.get(i).get("name") + " (" + allFolders.get(i).getVideoFiles().size() + ")");
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }

            // Each row gets its own view type so onCreateViewHolder knows which folder it builds.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            /**
             * A tap on a row toggles its nested grid and swaps the down and right arrow icons.
             */
            class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                final TextView mFolderName;

                public ViewHolder(View view) {
                    super(view);
                    mFolderName = view.findViewById(R.id.textFolderTitle);
                    view.setOnClickListener(this);
                }

                @Override
                public void onClick(View view) {

                    // The click view is the row itself, so these lookups find this row's own grid
                    // and arrows, not another row's.
                    RecyclerView recyclerfolderAll = view.findViewById(R.id.recyclerfolderAll);

                    if (recyclerfolderAll.getVisibility() == View.VISIBLE) {

                        recyclerfolderAll.setVisibility(View.GONE);
                        view.findViewById(R.id.image_arrow_down).setVisibility(View.GONE);
                        view.findViewById(R.id.image_arrow_right).setVisibility(View.VISIBLE);

                    } else {

                        recyclerfolderAll.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.image_arrow_down).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.image_arrow_right).setVisibility(View.GONE);

                    }

                }

            }

        }

    }

    /**
     * Keeps pages and titles in two parallel lists indexed by position; all pages must be added
     * before the adapter is set on the ViewPager, as afterPermission does, since nothing here
     * calls notifyDataSetChanged.
     */
    public class VideoPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public VideoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
}
