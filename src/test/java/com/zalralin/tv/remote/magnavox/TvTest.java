package com.zalralin.tv.remote.magnavox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import roku.StandInTv;

/** Runs the app under Robolectric beside the stand-in TV on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {
    protected static StandInTv tv;
    protected DataHolder app;

    @BeforeClass
    public static void startTv() throws IOException {
        tv = new StandInTv();
    }

    @AfterClass
    public static void stopTv() {
        tv.stop();
    }

    @Before
    public void chooseTv() {
        app = (DataHolder) RuntimeEnvironment.getApplication();
        app.setRokuIp(StandInTv.ADDRESS);
        app.setAndroidIp(StandInTv.ADDRESS);
        tv.requests.clear();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitRequest(String request) {
        await(() -> tv.requests.contains(request));
    }

    /** Opens MainActivity and picks a drawer item, as a user does. */
    protected static MainActivity openMain(int navItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        MenuItem item = navigation.getMenu().findItem(navItem);
        main.onNavigationItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
