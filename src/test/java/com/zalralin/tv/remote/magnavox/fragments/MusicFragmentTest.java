/*
 * Tests the song list and MusicCastActivity against MediaStoreProvider's two songs. Setup grants
 * storage and starts the media server. The cast test taps a song, follows the cast activity it
 * starts, and reads the logged cast through awaitCast, which also empties the log so that the next
 * cast is read fresh. The second test installs no provider and expects the error text.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.MediaStoreProvider;
import com.zalralin.tv.remote.magnavox.MusicCastActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MusicFragmentTest extends TvTest {
    @Before
    public void storageGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.serverSetup();
    }

    @Test
    public void aTappedSongIsCastSteppedAndControlled() {
        // The provider is installed here and not in setup, so the other test sees no songs.
        MediaStoreProvider.install();
        MainActivity main = openMain(R.id.nav_music);
        RecyclerView songs = main.findViewById(R.id.recycler);
        assertEquals(2, songs.getAdapter().getItemCount());
        // Row 1 is "Two", the last song, so Next only toasts right away.
        tap(songs, 1);
        MusicCastActivity cast = follow(main, MusicCastActivity.class);
        Map<String, String> song = awaitCast("a");
        assertEquals("http://127.0.0.1:8000/emulated/0/Music/two.flac", song.get("u"));
        assertEquals("Two", song.get("songname"));
        // The format is the file extension: flac, from two.flac.
        assertEquals("flac", song.get("songFormat"));

        cast.findViewById(R.id.imageNext).performClick();
        assertEquals("This is last Music", ShadowToast.getTextOfLatestToast());
        cast.findViewById(R.id.imagePrevious).performClick();
        // The space in "song one.mp3" is still %20 after awaitCast's single decoding, so the media
        // address was percent-encoded inside the already encoded query.
        assertEquals("http://127.0.0.1:8000/emulated/0/Music/song%20one.mp3", awaitCast("a").get("u"));
        cast.findViewById(R.id.imagePrevious).performClick();
        assertEquals("This is first Music", ShadowToast.getTextOfLatestToast());
        cast.findViewById(R.id.imagePlay).performClick();
        // Play sends the Play key, and Stop sends Back.
        awaitRequest("POST /keypress/Play");
        cast.findViewById(R.id.imageStop).performClick();
        awaitRequest("POST /keypress/Back");
    }

    @Test
    public void showsTheErrorTextWithNoSongs() {
        MainActivity main = openMain(R.id.nav_music);
        // With no provider installed no song is listed, so the error text takes the place of
        // FragmentView.
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorText).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.FragmentView).getVisibility());
    }
}
