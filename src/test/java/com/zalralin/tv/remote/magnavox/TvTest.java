package com.zalralin.tv.remote.magnavox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;
import roku.StandInTv;

/** Runs the app under Robolectric beside the stand-in TV on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTest {
    protected static StandInTv tv;
    protected DataHolder app;

    /** One stand-in TV serves all the test classes: its ports are not bound twice. */
    @BeforeClass
    public static void startTv() throws IOException {
        if (tv == null) {
            tv = new StandInTv();
        }
    }

    @Before
    public void chooseTv() {
        app = (DataHolder) RuntimeEnvironment.getApplication();
        app.setRokuIp(StandInTv.ADDRESS);
        app.setAndroidIp(StandInTv.ADDRESS);
        tv.requests.clear();
    }

    /** Each test has its own application: the media server it started gives port 8000 back. */
    @After
    public void stopServer() throws ReflectiveOperationException {
        Field server = DataHolder.class.getDeclaredField("server");
        server.setAccessible(true);
        if (server.get(app) != null) {
            ((NanoHTTPD) server.get(app)).stop();
        }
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

    /** Waits for the TV to get a cast of type t and returns its query, decoded; the log is then emptied. */
    protected static Map<String, String> awaitCast(String type) {
        String start = "POST /input/15985?t=" + type + "&";
        await(() -> tv.requests.stream().anyMatch(r -> r.startsWith(start)));
        String request = tv.requests.stream().filter(r -> r.startsWith(start)).findFirst().get();
        tv.requests.clear();
        Map<String, String> query = new HashMap<>();
        for (String pair : request.substring(request.indexOf('?') + 1).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Opens the activity that from last started, as Android does. */
    protected static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Lays out the list and taps its row at position. */
    protected static void tap(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens MainActivity and picks a drawer item, as a user does. */
    protected static MainActivity openMain(int navItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        navigation.getMenu().performIdentifierAction(navItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
