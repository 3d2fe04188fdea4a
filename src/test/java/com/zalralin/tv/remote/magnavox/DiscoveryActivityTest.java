package com.zalralin.tv.remote.magnavox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

import roku.StandInTv;

public class DiscoveryActivityTest extends TvTest {
    private DiscoveryActivity searchAt(String address) {
        // Written before the activity is built, because search() reads it during onCreate.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SsdpAddress", address).commit();
        return Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
    }

    @Test
    public void listsTheTvAndChoosingItStartsTheServerAndMain() throws Exception {
        // Cleared so that the asserts after the tap show it was choose() that set them.
        app.setRokuIp(null);
        app.setAndroidIp(null);
        DiscoveryActivity discovery = searchAt("127.0.0.1:1900");
        RecyclerView list = discovery.findViewById(R.id.recyclerView);
        // Polls until the background search has delivered one TV and the RecyclerView has laid out
        // its row.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(StandInTv.NAME, ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.GONE, discovery.findViewById(R.id.error_text).getVisibility());
        assertEquals("This phone: 127.0.0.1",
                ((TextView) discovery.findViewById(R.id.textView_IP)).getText().toString());

        row.performClick();
        assertEquals(StandInTv.ADDRESS, app.getRokuIp());
        assertEquals(StandInTv.NAME, app.getRokuName());
        assertEquals("127.0.0.1", app.getAndroidIp());
        assertEquals(MainActivity.class.getName(),
                shadowOf(discovery).getNextStartedActivity().getComponent().getClassName());
        // The media server now answers at the phone's address.
        HttpURLConnection server = (HttpURLConnection) new URL("http://127.0.0.1:8000/").openConnection();
        // Any HTTP response shows that something listens on port 8000 after choose() ran
        // serverSetup.
        assertTrue(server.getResponseCode() > 0);
    }

    @Test
    public void showsTheErrorTextWhenNoTvAnswers() {
        // With no reply, the search ends after its 2-second wait and finds nothing.
        DiscoveryActivity discovery = searchAt("127.0.0.1:1901");
        View error = discovery.findViewById(R.id.error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) discovery.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
