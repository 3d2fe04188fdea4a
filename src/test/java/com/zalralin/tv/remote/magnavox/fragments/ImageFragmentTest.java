/*
 * Tests the picture screen against MediaStoreProvider's three images and the app's media server on
 * port 8000. Setup installs the provider and starts the server through serverSetup before any
 * activity exists. The screen is a pager with two child fragments: all pictures at index 0 and
 * albums at index 1, which tab reaches once both are attached. The tests cover casting and
 * stepping through pictures, opening and closing an album, and the flow where storage is denied
 * and then granted from settings.
 */
package com.zalralin.tv.remote.magnavox.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalralin.tv.remote.magnavox.ImageCastActivity;
import com.zalralin.tv.remote.magnavox.MainActivity;
import com.zalralin.tv.remote.magnavox.MediaStoreProvider;
import com.zalralin.tv.remote.magnavox.R;
import com.zalralin.tv.remote.magnavox.TvTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ImageFragmentTest extends TvTest {
    @Before
    public void phoneHasPictures() {
        // The provider is installed before openMain, so the fragment's first query already reaches
        // these rows.
        MediaStoreProvider.install();
        app.serverSetup();
    }

    /** The list of the tab at index in the screen's pager. */
    static RecyclerView tab(MainActivity main, int index) {
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // This waits until the pager has created both tabs, since indexing earlier could ask for a
        // fragment that does not exist yet.
        await(() -> screen.getChildFragmentManager().getFragments().size() == 2);
        // VideoFragmentTest shares this helper, as its screen uses the same pager and the same
        // recycler id.
        return screen.getChildFragmentManager().getFragments().get(index).getView().findViewById(R.id.recycler);
    }

    @Test
    public void aTappedPictureIsCastAndNextStepsOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain(R.id.nav_image);
        RecyclerView pictures = tab(main, 0);
        // All three images are listed, from DCIM and Pictures together.
        assertEquals(3, pictures.getAdapter().getItemCount());
        // Row 1 is the provider's second row, b.jpg.
        tap(pictures, 1);
        ImageCastActivity cast = follow(main, ImageCastActivity.class);
        assertEquals("http://127.0.0.1:8000/emulated/0/DCIM/b.jpg", awaitCast("p").get("u"));
        // Next moves on to c.png, the last picture. Pressing it again there only shows the toast.
        cast.findViewById(R.id.imageNext).performClick();
        assertEquals("http://127.0.0.1:8000/emulated/0/Pictures/c.png", awaitCast("p").get("u"));
        cast.findViewById(R.id.imageNext).performClick();
        assertEquals("This is last Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumsCountTheirPicturesAndOpenAndClose() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView albums = tab(openMain(R.id.nav_image), 1);
        // Three pictures make two albums, DCIM and Pictures, so the wait is for two rows.
        await(() -> albums.getChildCount() == 2);
        View camera = albums.getChildAt(0);
        // An album title is the folder name followed by its picture count in parentheses.
        assertEquals("DCIM (2)", ((TextView) camera.findViewById(R.id.textFolderTitle)).getText().toString());
        assertEquals("Pictures (1)", ((TextView) albums.getChildAt(1).findViewById(R.id.textFolderTitle)).getText().toString());
        // Each tap toggles the album. The first tap expands it, showing the inner list and the
        // down arrow; the second collapses it and shows the right arrow.
        camera.performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.recyclerfolderAll).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.image_arrow_down).getVisibility());
        camera.performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.recyclerfolderAll).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.image_arrow_right).getVisibility());
    }

    @Test
    public void deniedStorageOffersSettingsAndIsCheckedOnReturn() {
        // No permission is granted here, so opening the screen asks for READ_EXTERNAL_STORAGE.
        MainActivity main = openMain(R.id.nav_image);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The denial is delivered by hand, with the request code the activity asked with, so the
        // fragment's denied path runs.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        View grant = main.findViewById(R.id.grantPermission);
        assertEquals(View.VISIBLE, grant.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.FragmentView).getVisibility());

        grant.performClick();
        // Settings is started for a result, so coming back from it triggers the recheck below.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The grant must happen before the result arrives, because the recheck reads the
        // permission state then. RESULT_CANCELED is what a plain return delivers, so the recheck
        // cannot rely on the result code.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, grant.getVisibility());
        // After the grant the list loads with all three pictures.
        assertEquals(3, tab(main, 0).getAdapter().getItemCount());
    }
}
