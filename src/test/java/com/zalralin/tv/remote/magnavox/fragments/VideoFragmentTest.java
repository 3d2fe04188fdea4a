/*
 * Tests the video screen, which shares the two-tab pager layout with the picture screen and so
 * reuses ImageFragmentTest.tab. One test taps the first of MediaStoreProvider's two videos and
 * follows VideoCastActivity. It then checks the cast query, stepping at both ends of the list, and
 * the four playback buttons. The other test detaches and reattaches the albums tab to check that
 * its folder list is not duplicated.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.MediaStoreProvider;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;
import com.zalralin.tv.remote.magnavox.VideoCastActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class VideoFragmentTest extends TvTest {
    @Test
    public void aTappedVideoIsCastSteppedAndControlled() {
        MediaStoreProvider.install();
        app.serverSetup();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain(R.id.nav_video);
        // Row 0 is "First Clip.mp4".
        tap(ImageFragmentTest.tab(main, 0), 0);
        VideoCastActivity cast = follow(main, VideoCastActivity.class);
        Map<String, String> first = awaitCast("v");
        // The space stays %20 after awaitCast's decoding. The name drops the extension, giving
        // "First Clip", and the extension becomes the format.
        assertEquals("http://127.0.0.1:8000/emulated/0/Movies/First%20Clip.mp4", first.get("u"));
        assertEquals("First Clip", first.get("videoName"));
        assertEquals("mp4", first.get("videoFormat"));

        // The first video has nothing before it, so Previous only toasts.
        cast.findViewById(R.id.imagePrevious).performClick();
        assertEquals("This is first Video", ShadowToast.getTextOfLatestToast());
        cast.findViewById(R.id.imageNext).performClick();
        // Next casts second.mkv, whose name without the extension is "second".
        assertEquals("second", awaitCast("v").get("videoName"));
        cast.findViewById(R.id.imageNext).performClick();
        // second.mkv is the last video, so another Next only toasts.
        assertEquals("This is last Video", ShadowToast.getTextOfLatestToast());

        // The two arrays are parallel; note that Stop sends Back.
        int[] buttons = {R.id.imagePlay, R.id.imageStop, R.id.imageFastForward, R.id.imageRewind};
        String[] keys = {"Play", "Back", "Fwd", "Rev"};
        for (int i = 0; i < buttons.length; i++) {
            cast.findViewById(buttons[i]).performClick();
            awaitRequest("POST /keypress/" + keys[i]);
        }
    }

    @Test
    public void aRecreatedAlbumsViewListsEachFolderOnce() {
        MediaStoreProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain(R.id.nav_video);
        // This call only waits until both tabs exist; the list it returns is not used.
        ImageFragmentTest.tab(main, 1);
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Fragment albums = screen.getChildFragmentManager().getFragments().get(1);
        screen.getChildFragmentManager().beginTransaction().detach(albums).commitNow();
        screen.getChildFragmentManager().beginTransaction().attach(albums).commitNow();
        RecyclerView folders = albums.getView().findViewById(R.id.recycler);
        // Both videos sit in Movies, so there is exactly one folder. A count of two would mean the
        // reattach appended the folders again.
        assertEquals(1, folders.getAdapter().getItemCount());
        // This also waits until the rebuilt list lays out its single row.
        await(() -> folders.getChildCount() == 1);
    }
}
