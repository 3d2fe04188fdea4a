package com.zalralin.tv.remote.magnavox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DataHolderTest extends TvTest {
    private static final String CAST = "http://127.0.0.1:8060/input/15985?t=p&u=x";

    @Test
    public void castNeedsTheServerThenReachesTheTv() {
        app.cast(app, CAST);
        // Before serverSetup, cast only shows this toast.
        assertEquals("Server is closed", ShadowToast.getTextOfLatestToast());
        app.serverSetup();
        app.cast(app, CAST);
        awaitRequest("POST /input/15985?t=p&u=x");
    }

    @Test
    public void serverAnswersOnlyTheTvAndSendsNoCors() throws Exception {
        app.serverSetup();
        // The request comes from 127.0.0.1. Any code other than 403 counts as admitted, since the
        // path need not exist.
        HttpURLConnection fromTv = (HttpURLConnection) new URL("http://127.0.0.1:8000/").openConnection();
        fromTv.setRequestProperty("Origin", "http://example.com");
        assertNotEquals(403, fromTv.getResponseCode());
        assertNull(fromTv.getHeaderField("Access-Control-Allow-Origin"));

        app.setRokuIp("127.0.0.2"); // another TV is chosen: this machine is no longer it
        // serverSetup runs again so that the server uses the newly chosen address.
        app.serverSetup();
        HttpURLConnection fromOther = (HttpURLConnection) new URL("http://127.0.0.1:8000/").openConnection();
        assertEquals(403, fromOther.getResponseCode());
    }

    @Test
    public void castToNoTvToastsFailure() {
        app.serverSetup();
        // Nothing is expected on port 8061, so the failure toast appears asynchronously; that is
        // why the test uses await.
        app.cast(app, "http://127.0.0.1:8061/input/15985?t=p&u=x");
        await(() -> "Casting Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adSettingsStartFromStringsThenFollowTheJson() throws Exception {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(app.getString(R.string.AdShow), settings.getString("AdShow", null));
        assertEquals(app.getString(R.string.BannerAd), settings.getString("BannerAd", null));
        assertEquals(app.getString(R.string.Privacy), settings.getString("Privacy", null));
        ViewGroup banner = openMain(R.id.nav_remote).findViewById(R.id.RemoteBannerContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The replacement settings: AdShow "no", BannerAd "b2" and a new Privacy address.
        byte[] json = ("{\"AdShow\":\"no\",\"BannerAd\":\"b2\",\"InterstitialAd\":\"i2\",\"OpenAppAd\":\"o2\","
                + "\"NativeAdvanceAd\":\"n2\",\"Privacy\":\"http://127.0.0.1:8070/p2\",\"click\":1,\"timediff\":500}")
                .getBytes(StandardCharsets.UTF_8);
        // Holds the settings response until it is released, to show that onCreate returns before
        // the fetch is done.
        CountDownLatch slow = new CountDownLatch(1);
        HttpServer settingsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8070), 0);
        settingsServer.createContext("/app_settings.json", exchange -> {
            try {
                // Waits at most 10 seconds, then answers anyway.
                slow.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        settingsServer.start();
        try {
            app.onCreate(); // the start does not wait for a slow settings server
            // Still the resource value, because the response is being held.
            assertEquals(app.getString(R.string.AdShow), settings.getString("AdShow", null));
            slow.countDown();
            // Once the response is released, the fetched values reach the preferences in the
            // background, so the test polls.
            await(() -> "no".equals(settings.getString("AdShow", null)));
        } finally {
            settingsServer.stop(0);
        }
        assertEquals("b2", settings.getString("BannerAd", null));
        assertEquals("http://127.0.0.1:8070/p2", settings.getString("Privacy", null));
        banner = openMain(R.id.nav_remote).findViewById(R.id.RemoteBannerContainer);
        // With AdShow now "no", the remote screen hides its banner container.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
