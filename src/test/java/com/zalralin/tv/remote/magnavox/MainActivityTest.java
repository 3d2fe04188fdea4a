/*
 * Drives MainActivity under Robolectric through its navigation drawer, its back button and its
 * share, privacy and exit items. Each test starts from openMain, which builds the activity, fires
 * one drawer item and idles the main looper. Assertions then read one of four things: the fragment
 * now in frameLayout, the next intent the shadow activity recorded, the latest toast, or whether
 * the activity is finishing.
 */
package com.zalralin.tv.remote.magnavox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalralin.tv.remote.magnavox.fragments.ApplicationFragment;
import com.zalralin.tv.remote.magnavox.fragments.ImageFragment;
import com.zalralin.tv.remote.magnavox.fragments.MirrorFragment;
import com.zalralin.tv.remote.magnavox.fragments.MusicFragment;
import com.zalralin.tv.remote.magnavox.fragments.RemoteFragment;
import com.zalralin.tv.remote.magnavox.fragments.VideoFragment;
import com.zalralin.tv.remote.magnavox.fragments.WebFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends TvTest {
    @Test
    public void drawerSwapsInEachDestination() {
        MainActivity main = openMain(R.id.nav_remote);
        NavigationView navigation = main.findViewById(R.id.navigationView);
        // The two arrays are parallel, so tapping items[i] must swap in fragments[i]. nav_remote
        // comes last, so the loop also checks that going back to the starting screen replaces
        // whatever fragment was shown before it.
        int[] items = {R.id.nav_application, R.id.nav_music, R.id.nav_image, R.id.nav_video,
                R.id.nav_web, R.id.nav_mirror, R.id.nav_remote};
        Class<?>[] fragments = {ApplicationFragment.class, MusicFragment.class, ImageFragment.class,
                VideoFragment.class, WebFragment.class, MirrorFragment.class, RemoteFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // Idling lets any work posted to the main looper run, fragment transactions included,
            // before findFragmentById reads frameLayout.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager()
                    .findFragmentById(R.id.frameLayout).getClass());
        }
    }

    @Test
    public void shareAndPrivacySendTheirIntentsAndExitCloses() {
        // Each item gets its own fresh activity from openMain, so each getNextStartedActivity
        // returns only the intent that this item started.
        MainActivity share = openMain(R.id.nav_share);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // This is only a substring check: the shared text must carry BuildConfig.APPLICATION_ID
        // somewhere within it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(BuildConfig.APPLICATION_ID));

        MainActivity privacy = openMain(R.id.nav_privacypolicy);
        Intent opened = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The page address comes from the R.string.Privacy resource, so the test compares against
        // that resource and not a literal.
        assertEquals(app.getString(R.string.Privacy), opened.getDataString());

        // Exit is checked only by the activity finishing; no intent is read for it.
        assertTrue(openMain(R.id.nav_exit).isFinishing());
    }

    @Test
    public void backOpensTheDrawerAndTwoBacksExit() {
        MainActivity main = openMain(R.id.nav_remote);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With the drawer closed, the first back press opens the drawer instead of leaving.
        main.onBackPressed();
        // The drawer slides open; let its animation run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll steps the drawer's settling once more, so its final position is applied
        // before isDrawerOpen is asked.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // Once the drawer is open, the next back press only shows the prompt toast and keeps the
        // activity. The press after that finishes it.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
