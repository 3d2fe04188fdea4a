package com.zalralin.tv.remote.magnavox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DataHolderTest extends TvTest {
    private static final String CAST = "http://127.0.0.1:8060/input/15985?t=p&u=x";

    @Test
    public void castNeedsTheServerThenReachesTheTv() {
        app.cast(app, CAST);
        assertEquals("Server is closed", ShadowToast.getTextOfLatestToast());
        app.serverSetup();
        app.cast(app, CAST);
        awaitRequest("POST /input/15985?t=p&u=x");
    }

    @Test
    public void castToNoTvToastsFailure() {
        app.serverSetup();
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

        byte[] json = ("{\"AdShow\":\"no\",\"BannerAd\":\"b2\",\"InterstitialAd\":\"i2\",\"OpenAppAd\":\"o2\","
                + "\"NativeAdvanceAd\":\"n2\",\"Privacy\":\"http://127.0.0.1:8070/p2\",\"click\":1,\"timediff\":500}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer settingsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8070), 0);
        settingsServer.createContext("/app_settings.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        settingsServer.start();
        try {
            app.onCreate();
        } finally {
            settingsServer.stop(0);
        }
        assertEquals("no", settings.getString("AdShow", null));
        assertEquals("b2", settings.getString("BannerAd", null));
        assertEquals("http://127.0.0.1:8070/p2", settings.getString("Privacy", null));
        banner = openMain(R.id.nav_remote).findViewById(R.id.RemoteBannerContainer);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
