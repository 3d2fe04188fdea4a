/*
 * Tests how the mirror button picks a settings screen for screen mirroring. With checkActivities
 * on, only intents registered with the shadow package manager can start. Registering CAST_SETTINGS
 * makes that action the one opened; registering nothing leaves the fragment to show its toast.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MirrorFragmentTest extends TvTest {
    @Before
    public void onlyListedScreensExist() {
        // With this on, starting an intent that no activity resolves fails as it would on a
        // device, instead of being recorded.
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void opensTheFirstMirroringScreenThatExists() {
        // The ResolveInfo needs a package and an activity name so the intent resolves to a
        // concrete target.
        ResolveInfo cast = new ResolveInfo();
        cast.activityInfo = new ActivityInfo();
        cast.activityInfo.packageName = "com.android.settings";
        cast.activityInfo.name = "CastSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.CAST_SETTINGS"), cast);
        MainActivity main = openMain(R.id.nav_mirror);
        main.findViewById(R.id.StratMirror).performClick();
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void toastsWhenNoMirroringScreenExists() {
        MainActivity main = openMain(R.id.nav_mirror);
        main.findViewById(R.id.StratMirror).performClick();
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
    }
}
