/*
 * Shows the device's pictures in a two-tab pager once read access to external storage is granted:
 * one tab is a grid of every image, the other a list of folders that each expand into their own
 * grid. onCreateView checks the permission and either requests it or calls afterPermission
 * directly. The permission result and the return from the app-details settings screen both lead
 * either to afterPermission or back to the grant prompt. afterPermission builds the pager and,
 * when the stored "AdShow" preference contains "yes", an adaptive banner. The nested tab fragments
 * use the outer class's static views to swap in the error text when no pictures exist. They also
 * pass the tapped list and position to the application object before opening ImageCastActivity.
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
import com.libMedia.PictureGet;
import com.libMedia.mediaHolders.pictureContent;
import com.libMedia.mediaHolders.pictureFolderContent;
import com.zalralin.tv.remote.magnavox.DataHolder;
import com.zalralin.tv.remote.magnavox.ImageCastActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.adapters.imageRecycleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code that ties requestPermissions to its matching case in
     * onRequestPermissionsResult; any other code falls through to the superclass there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the app-details settings screen; onActivityResult rechecks the permission
     * only when this code comes back.
     */
    public static final int OPEN_SETTING_ACTIVITY = 123456;
    /**
     * Static so the nested static tab fragments can reach them without a reference to this
     * fragment; each onCreateView reassigns them, so they hold the views of the layout inflated
     * last.
     */
    private static TextView grantPermission;
    private static LinearLayout FragmentView;
    private static TextView errorText;
    /**
     * Root view kept from onCreateView, because the permission and settings callbacks receive no
     * view but must pass one to afterPermission.
     */
    private View storedView;

    private DataHolder DataHolderAdmob;
    private SharedPreferences myPreferences;
    /**
     * Filled in afterPermission from the default shared preferences: SAdShow decides whether a
     * banner is built and SBannerAd is used as its ad unit id.
     */
    private String SAdShow;
    private String SBannerAd;
    private String SNativeAdvanceAd;


    private String mParam1;
    private String mParam2;

    public ImageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ImageFragment.
     */
    public static ImageFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so they survive the system recreating the fragment with the
        // empty constructor; onCreate reads them back.
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created with the empty constructor, in which
        // case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        // Looked up before the permission check because both afterPermission and the denial branch
        // of onRequestPermissionsResult toggle these views.
        FragmentView = view.findViewById(R.id.FragmentView);
        grantPermission = view.findViewById(R.id.grantPermission);
        errorText = view.findViewById(R.id.errorText);
        grantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this app's system details screen, where the user can grant storage access
                // by hand after refusing the dialog; the result comes back to onActivityResult
                // under OPEN_SETTING_ACTIVITY.
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", view.getContext().getPackageName(), null));
                startActivityForResult(i,OPEN_SETTING_ACTIVITY);
            }
        });

        // Must be stored before the permission check, since the request result may arrive later
        // and afterPermission will then be called with storedView.
        storedView=view;
        // When the permission is missing, the pager is not built here; it is built from
        // onRequestPermissionsResult if the user grants access.
        if (ContextCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            // Permission has already been granted
            afterPermission(view);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user may come back from settings without granting access, so the permission is
        // checked again; if still missing, the system dialog is requested once more.
        if (requestCode == OPEN_SETTING_ACTIVITY) {

            if (ContextCompat.checkSelfPermission(storedView.getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                // Permission has already been granted
                afterPermission(storedView);
            }

        }
    }
    /**
     * Swaps the grant prompt for the content area and attaches a pager whose tab 0 is all images
     * and tab 1 is albums, in the order addFragment is called. A new adapter and two new tab
     * fragments are created on every call.
     */
    public void afterPermission(View view){
        grantPermission.setVisibility(View.GONE);
        FragmentView.setVisibility(View.VISIBLE);
        ViewPager viewPager = view.findViewById(R.id.pager);
        // getChildFragmentManager ties the tab fragments to this fragment's lifecycle rather than
        // to the activity's.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ImageAllFragment(), "Images");
        adapter.addFragment(new ImageAlbumFragment(), "Albums");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per page and labels it from getPageTitle, so the
        // labels are the titles passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        DataHolderAdmob = (DataHolder) getActivity().getApplication();
        myPreferences= PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // A missing key falls back to "unknown", which does not contain "yes", so no banner is
        // built until the preference has been stored.
        SAdShow = myPreferences.getString("AdShow", "unknown");
        SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
        SBannerAd = myPreferences.getString("BannerAd", "unknown");
        LinearLayout layout = view.findViewById(R.id.ImageFragmentBannerContainer);
        // contains, not equals, so any stored value with "yes" anywhere in it enables the banner.
        if (SAdShow.contains("yes")) {
            AdView mAdView = new AdView(view.getContext());
            mAdView.setAdUnitId(SBannerAd);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad size and unit id are set on the AdView before loadAd is called, as the ads
            // library needs both in place before loading.
            AdSize adSize = getAdSize(view);
            // Set the adaptive ad size on the ad view.
            mAdView.setAdSize(adSize);
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }else {
            // Hiding the container gives its space back to the pager when ads are off.
            layout.setVisibility(View.GONE);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults means the request was cancelled; it is handled like a denial,
            // showing the settings prompt and hiding the content area.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    afterPermission(storedView);

                } else {
                    grantPermission.setVisibility(View.VISIBLE);
                    FragmentView.setVisibility(View.GONE);
                }
                return;
            }
            default:
                // Request codes not issued here go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Converts the screen width from pixels to dp, since the anchored adaptive banner takes its
     * width in dp. Example: 1080 px at density 2.625 is 411.43, and the int cast drops the
     * fraction, giving 411 dp.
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

    /**
     * First tab: a grid of every picture found on external storage, where tapping one opens
     * ImageCastActivity at that picture.
     */
    public static class ImageAllFragment extends Fragment {

        private RecyclerView mrecyclerImageAll;
        private DataHolder DataHolderAdmob;
        private ArrayList<pictureContent> allPhotos;


        public ImageAllFragment() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_recycler, container, false);
            // Read on the calling thread each time the view is created, so the grid reflects the
            // media store at that moment.
            allPhotos = MediaFacer.withPictureContex(view.getContext())
                    .getAllPictureContents(PictureGet.externalContentUri);
            // With no pictures, the outer fragment's content area is hidden and its error text
            // shown through the static fields; the empty adapter is still attached below.
            if(allPhotos.size()==0){
                FragmentView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
            DataHolderAdmob = (DataHolder) getActivity().getApplication();

            mrecyclerImageAll = view.findViewById(R.id.recycler);
            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
            // one column per ~90dp of screen width, rounded
            int noOfColumns = (int) (displayMetrics.widthPixels / displayMetrics.density / 90f + 0.5);
            // Worked example: 1080 px at density 2.625 is about 411.4 dp; 411.4 / 90 = 4.57, plus
            // 0.5 gives 5.07, which truncates to 5 columns.
            mrecyclerImageAll.setLayoutManager(new GridLayoutManager(view.getContext(), noOfColumns));


            imageRecycleAdapter.pictureActionListrener listener = new imageRecycleAdapter.pictureActionListrener() {
                @Override
                public void onPictureItemClicked(int position, View v) {
                    // The whole list and the tapped index are stored on the application object
                    // before startActivity, so both are in place when ImageCastActivity starts;
                    // the interstitial is requested after the launch.
                    DataHolderAdmob.setPhotoPosition(position);
                    DataHolderAdmob.setPhotos(allPhotos);
                    Intent intent = new Intent(v.getContext(), ImageCastActivity.class);
                    startActivity(intent);
                    DataHolderAdmob.showInterstitialAd(v.getContext());

                }
            };
            imageRecycleAdapter imageAdapter = new imageRecycleAdapter(view.getContext(), allPhotos, listener);
            mrecyclerImageAll.setAdapter(imageAdapter);

            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }

    }

    /**
     * Second tab: a vertical list of picture folders. Each row shows the folder name and its photo
     * count and holds its own grid of that folder's pictures, which a tap on the row shows or
     * hides.
     */
    public static class ImageAlbumFragment extends Fragment {

        private RecyclerView mrecyclerAllFolder;
        private RecyclerView mrecyclerImageAll;
        ArrayList<pictureFolderContent> allFolders;
        ArrayList<pictureContent> allPhotos;
        private DataHolder DataHolderAdmob;
        /**
         * Each map holds a folder's name under "name" and its path under "image", built in the
         * same order as allFolders so one index addresses both lists.
         */
        private final ArrayList<HashMap<String, String>> folders = new ArrayList<>();
        public ImageAlbumFragment() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_recycler, container, false);
            DataHolderAdmob = (DataHolder) getActivity().getApplication();
            allFolders = MediaFacer.withPictureContex(view.getContext()).getAllPictureFolders();
            // Cleared first because this final list lives as long as the fragment instance, and
            // onCreateView can run again when the tab's view is recreated, which would otherwise
            // append duplicate folders.
            folders.clear();
            for (int i = 0; i < allFolders.size(); i++) {
                HashMap<String, String> listMap = new HashMap<>();
                listMap.put("name", allFolders.get(i).getFolderName());
                listMap.put("image", allFolders.get(i).getFolderPath());
                folders.add(listMap);
            }
            System.out.println("yoyo"+folders);
            mrecyclerAllFolder = view.findViewById(R.id.recycler);
            // Tells RecyclerView that adapter content changes do not change its own size, so it
            // can skip a full relayout on updates.
            mrecyclerAllFolder.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
            mrecyclerAllFolder.setLayoutManager(mLayoutManager);
            FolderAdapter folderAdapter = new FolderAdapter(folders);
            mrecyclerAllFolder.setAdapter(folderAdapter);




            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }
        /**
         * Adapter for the folder rows. It takes names from the folders maps but photo counts and
         * photos from the enclosing fragment's allFolders, so both lists must have the same length
         * and order.
         */
        public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

            private final ArrayList<HashMap<String, String>> folders;

            FolderAdapter(ArrayList<HashMap<String, String>> folders) {
                this.folders = folders;
            }

            @Override
            public FolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               final int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);

                System.out.println(view);
                // the view type is the folder position (see getItemViewType)
                allPhotos = allFolders.get(viewType).getPhotos();
                // Because every position is its own view type, each folder row gets its own
                // inflated view and inner grid, filled here with that folder's photos rather than
                // in onBindViewHolder.
                mrecyclerImageAll = view.findViewById(R.id.recyclerfolderAll);
                DisplayMetrics displayMetrics = parent.getContext().getResources().getDisplayMetrics();
                // one column per ~90dp of screen width, rounded
                int noOfColumns = (int) (displayMetrics.widthPixels / displayMetrics.density / 90f + 0.5);

                mrecyclerImageAll.setLayoutManager(new GridLayoutManager(parent.getContext(), noOfColumns));


                imageRecycleAdapter.pictureActionListrener listener = new imageRecycleAdapter.pictureActionListrener() {
                    @Override
                    public void onPictureItemClicked(int position, View v) {
                        DataHolderAdmob.setPhotoPosition(position);
                        // The folder's photos are fetched again at tap time because allPhotos is a
                        // shared field that later onCreateViewHolder calls overwrite; viewType,
                        // captured as a final parameter, still names this row's folder.
                        allPhotos = allFolders.get(viewType).getPhotos();
                        DataHolderAdmob.setPhotos(allPhotos);
                        System.out.println(v);
                        for(int i=0;i<allPhotos.size();i++) {
                            System.out.println(allPhotos.get(i).getPictureName());
                            System.out.println(allPhotos.size());

                        }
                        Intent intent = new Intent(v.getContext(), ImageCastActivity.class);
                        startActivity(intent);
                        DataHolderAdmob.showInterstitialAd(v.getContext());
                    }
                };
                imageRecycleAdapter imageAdapter = new imageRecycleAdapter(parent.getContext(), allPhotos, listener);
                mrecyclerImageAll.setAdapter(imageAdapter);


                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Example: a folder named Camera holding 12 photos shows "Camera (12)".
                holder.mFolderName.setText(folders.get(position).get("name")+" ("+allFolders.get(position).getPhotos().size()+")");
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }

            /**
             * Returning the position makes each row a distinct view type, and RecyclerView only
             * reuses a holder for items of the same type, so one folder's row and inner grid are
             * never rebound to another folder.
             */
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            /**
             * Row holder that listens for taps anywhere on the row view.
             */
            class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                final TextView mFolderName;

                public ViewHolder(View itemView) {
                    super(itemView);
                    mFolderName = itemView.findViewById(R.id.textFolderTitle);
                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // The current visibility of the inner grid decides which way to flip: the grid
                    // and the down arrow are shown together, and the right arrow is shown when the
                    // grid is hidden.
                    RecyclerView recyclerfolderAll = v.findViewById(R.id.recyclerfolderAll);
                    if (recyclerfolderAll.getVisibility() == View.VISIBLE) {
                        recyclerfolderAll.setVisibility(View.GONE);
                        v.findViewById(R.id.image_arrow_down).setVisibility(View.GONE);
                        v.findViewById(R.id.image_arrow_right).setVisibility(View.VISIBLE);

                    } else {
                        recyclerfolderAll.setVisibility(View.VISIBLE);
                        v.findViewById(R.id.image_arrow_down).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.image_arrow_right).setVisibility(View.GONE);

                    }


                }
            }
        }


    }



    /**
     * Pager adapter over two parallel lists, one of fragments and one of tab titles, filled
     * together by addFragment so that getItem and getPageTitle read the same index.
     * FragmentPagerAdapter asks getItem only when the fragment manager has no fragment yet for
     * that page.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        /**
         * Call before the adapter is set on the ViewPager, since the page count is read from these
         * lists; entries are never removed.
         */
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
