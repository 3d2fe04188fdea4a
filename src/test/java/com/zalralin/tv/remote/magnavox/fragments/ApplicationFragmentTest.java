package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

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
        assertEquals(StandInTv.APPS.length, apps.getAdapter().getItemCount());
        for (String[] app : StandInTv.APPS) {
            awaitRequest("GET /query/icon/" + app[0]);
        }
        assertEquals(View.GONE, main.findViewById(R.id.errorText).getVisibility());
        await(() -> apps.getChildCount() == StandInTv.APPS.length);
        apps.getChildAt(1).performClick();
        awaitRequest("POST /launch/" + StandInTv.APPS[1][0]);
    }

    @Test
    public void showsTheErrorTextWhenTheTvGivesNoChannels() {
        app.setRokuIp("127.0.0.2");
        MainActivity main = openMain(R.id.nav_application);
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorText).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_appContainer).getVisibility());
    }
}
