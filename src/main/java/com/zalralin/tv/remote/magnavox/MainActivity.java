/*
 * Hosts a navigation drawer and swaps the screen's content frame between feature fragments chosen
 * from it. onCreate sets up the toolbar toggle, reads ad and privacy settings from the default
 * shared preferences, and starts on the remote fragment. onNavigationItemSelected then replaces
 * the frame and shows an interstitial through the application object for the screen items, or runs
 * the share, privacy-policy or exit action. Back presses open the drawer first, and exit the app
 * only when pressed twice within two seconds while it is open.
 */
package com.zalralin.tv.remote.magnavox;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.zalralin.tv.remote.magnavox.fragments.ApplicationFragment;
import com.zalralin.tv.remote.magnavox.fragments.ImageFragment;
import com.zalralin.tv.remote.magnavox.fragments.MirrorFragment;
import com.zalralin.tv.remote.magnavox.fragments.MusicFragment;
import com.zalralin.tv.remote.magnavox.fragments.RemoteFragment;
import com.zalralin.tv.remote.magnavox.fragments.VideoFragment;
import com.zalralin.tv.remote.magnavox.fragments.WebFragment;

public class MainActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {
	
	/**
	 * Application object cast from getApplication(), used here to show interstitial ads when the
	 * user navigates.
	 */
	DataHolder DataHolderAdmob;
	/**
	 * Each value falls back to "unknown" when its preference is absent; SPrivacy is later opened
	 * as the privacy-policy address.
	 */
	private String SAdShow, SNativeAdvanceAd, SBannerAd, SPrivacy;
	private Context context = this;

	SharedPreferences myPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DataHolderAdmob = (DataHolder) getApplication();
		myPreferences= PreferenceManager.getDefaultSharedPreferences(this);
		SAdShow = myPreferences.getString("AdShow", "unknown");
		SNativeAdvanceAd = myPreferences.getString("NativeAdvanceAd", "unknown");
		SBannerAd = myPreferences.getString("BannerAd", "unknown");
		SPrivacy = myPreferences.getString("Privacy", "unknown");

		// Find Views Here.

		DrawerLayout drawer = findViewById(R.id.drawer_layout);

		// The toggle ties the toolbar's home button to the drawer, and syncState makes its icon
		// match the drawer's current open state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView view = findViewById(R.id.navigationView);
		view.setNavigationItemSelectedListener(this);
		// Marks the remote item as checked to match the fragment installed below, so the drawer
		// and the frame agree at start.
		view.setCheckedItem(R.id.nav_remote);

		FragmentManager fragmentManager = getSupportFragmentManager();
		RemoteFragment homeFragment = new RemoteFragment();
		// Runs on every creation, including recreation after a configuration change, so the frame
		// always starts on the remote screen.
		fragmentManager.beginTransaction().replace(R.id.frameLayout, homeFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown in the toolbar.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Stays null for the share, privacy-policy and exit items, so the replace step below is
		// skipped for them.
		Fragment mFragment = null;
		int id = item.getItemId();

		if (id == R.id.nav_remote) {
			mFragment = new RemoteFragment();
			DataHolderAdmob.showInterstitialAd(context);
		} else if (id == R.id.nav_application) {
			mFragment = new ApplicationFragment();
			DataHolderAdmob.showInterstitialAd(context);
		} else if (id == R.id.nav_music) {
			mFragment = new MusicFragment();
			// The music, image and video screens show the interstitial only when storage read
			// permission is already granted, so a visit without that permission shows no ad.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				DataHolderAdmob.showInterstitialAd(context);
			}
		} else if (id == R.id.nav_image) {
			mFragment = new ImageFragment();
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				DataHolderAdmob.showInterstitialAd(context);
			}
		} else if (id == R.id.nav_video) {
			mFragment = new VideoFragment();
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				DataHolderAdmob.showInterstitialAd(context);
			}
		} else if (id == R.id.nav_web) {
			mFragment = new WebFragment();
			DataHolderAdmob.showInterstitialAd(context);
		} else if (id == R.id.nav_mirror) {
			mFragment = new MirrorFragment();
			DataHolderAdmob.showInterstitialAd(context);
		} else if (id == R.id.nav_share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.zalralin.tv.remote.magnavox");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		} else if (id == R.id.nav_privacypolicy) {
			// Opens whatever address was stored under the Privacy preference in a viewer activity.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SPrivacy));
			startActivity(browserIntent);
		} else if (id == R.id.nav_exit) {
			// Closes this activity and every activity below it in the same task.
			finishAffinity();
		}

		if (mFragment != null) {
			fragmentManager.beginTransaction().replace(R.id.frameLayout, mFragment).commit();
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// The drawer is closed after every selection, including the share and privacy actions.
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	/**
	 * Set by the first back press while the drawer is open, and cleared two seconds later by a
	 * posted task.
	 */
	boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onBackPressed() {
		final DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// While the drawer is closed, back only opens it; the exit logic runs only when the drawer
		// is already open.
		if (!drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.openDrawer(GravityCompat.START);
		} else {
			if (doubleBackToExitPressedOnce) {
				finishAffinity();
			}
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

			// Clears the flag after 2000 ms on the main thread, so two presses more than two
			// seconds apart never exit.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

}
