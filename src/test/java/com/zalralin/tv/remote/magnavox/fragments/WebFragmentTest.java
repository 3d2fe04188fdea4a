/*
 * Casts a typed URL from the web screen as video, audio or picture, chosen with a type button, and
 * checks the cast query that tv logs. The cast helper sets the type, fills the text field and
 * presses send. An invalid URL must show a toast and send nothing.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;
import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class WebFragmentTest extends TvTest {
    /**
     * The last path segment supplies the cast name and format: "My%20Clip.mp4" gives the name "My
     * Clip" and the format mp4.
     */
    private static final String URL = "http://127.0.0.1:9000/media/My%20Clip.mp4";

    /**
     * Passing 0 as the type keeps the current selection; video is the default, as the first cast
     * shows.
     */
    private static void cast(MainActivity main, int type, String url) {
        if (type != 0) {
            main.findViewById(type).performClick();
        }
        ((TextInputLayout) main.findViewById(R.id.textInputLayout)).getEditText().setText(url);
        main.findViewById(R.id.sendCast).performClick();
    }

    @Test
    public void castsTheTypedUrlAsVideoAudioOrPicture() {
        MainActivity main = openMain(R.id.nav_web);
        app.serverSetup();
        cast(main, 0, URL);
        Map<String, String> video = awaitCast("v");
        assertEquals(URL, video.get("u"));
        // The name is the decoded file name with its extension removed.
        assertEquals("My Clip", video.get("videoName"));
        assertEquals("mp4", video.get("videoFormat"));

        // The chosen type stays selected until another type is picked.
        cast(main, R.id.TypeAudio, URL);
        Map<String, String> audio = awaitCast("a");
        assertEquals("My Clip", audio.get("songname"));
        assertEquals("mp4", audio.get("songFormat"));

        cast(main, R.id.TypeImage, URL);
        assertEquals(URL, awaitCast("p").get("u"));
    }

    @Test
    public void anInvalidUrlToastsAndSendsNothing() throws InterruptedException {
        MainActivity main = openMain(R.id.nav_web);
        app.serverSetup();
        cast(main, 0, "not a url");
        assertEquals("Please enter valid URL", ShadowToast.getTextOfLatestToast());
        // The sleep gives any stray request time to reach tv before the log is checked for
        // emptiness.
        Thread.sleep(300);
        assertTrue(tv.requests.isEmpty());
    }
}
