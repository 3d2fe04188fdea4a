/*
 * Exercises the channel list against the StandInTv server. The fragment must fill recyclerApps
 * with one row per entry in StandInTv.APPS, fetch each icon from /query/icon/<id>, and launch a
 * tapped row with POST /launch/<id>. A second test detaches and reattaches the fragment to check
 * that a rebuilt view does not list the channels again. A third points the app at an address where
 * no channel list answers, and expects the error text.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;

import org.junit.Test;

import roku.StandInTv;

public class ApplicationFragmentTest extends TvTest {
    @Test
    public void showsEachChannelWithItsIconAndLaunchesTheTappedOne() {
        Glide.tearDown(); // so the icons are fetched afresh, not from an earlier test's cache
        MainActivity main = openMain(R.id.nav_application);
        RecyclerView apps = main.findViewById(R.id.recyclerApps);
        // The adapter count matches only once the whole channel list has been parsed from the TV.
        await(() -> apps.getAdapter().getItemCount() == StandInTv.APPS.length);
        for (String[] app : StandInTv.APPS) {
            awaitRequest("GET /query/icon/" + app[0]);
        }
        assertEquals(View.GONE, main.findViewById(R.id.errorText).getVisibility());
        // This waits for laid-out children, not just the adapter count, because getChildAt needs
        // rows that are already bound.
        await(() -> apps.getChildCount() == StandInTv.APPS.length);
        // Child 1 is the second channel, so the launch must name StandInTv.APPS[1][0].
        apps.getChildAt(1).performClick();
        awaitRequest("POST /launch/" + StandInTv.APPS[1][0]);
    }

    @Test
    public void aRecreatedViewListsEachChannelOnce() {
        MainActivity main = openMain(R.id.nav_application);
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        RecyclerView first = screen.getView().findViewById(R.id.recyclerApps);
        await(() -> first.getAdapter().getItemCount() == StandInTv.APPS.length);
        main.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        RecyclerView apps = screen.getView().findViewById(R.id.recyclerApps);
        // The wait accepts any count at or above the full list, and the assert then demands
        // equality. A doubled list therefore fails on the assert instead of timing out.
        await(() -> apps.getAdapter().getItemCount() >= StandInTv.APPS.length);
        assertEquals(StandInTv.APPS.length, apps.getAdapter().getItemCount());
    }

    @Test
    public void showsTheErrorTextWhenTheTvGivesNoChannels() {
        // This address is not StandInTv.ADDRESS, so no channel list comes back.
        app.setRokuIp("127.0.0.2");
        MainActivity main = openMain(R.id.nav_application);
        await(() -> main.findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
        // The error text replaces the container of channels rather than showing beside it.
        assertEquals(View.GONE, main.findViewById(R.id.ll_appContainer).getVisibility());
    }
}
