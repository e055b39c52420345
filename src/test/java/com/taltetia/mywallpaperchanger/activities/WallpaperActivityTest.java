package com.taltetia.mywallpaperchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.taltetia.mywallpaperchanger.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8 to 10: the wallpaper screen, set and save, on an image that the reddit stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /**
     * The 320 px resolution, so the stored image below is checked for a width of 320.
     */
    private static final String IMAGE = "http://127.0.0.1:8731/img/Wallpapers_4.png?width=320&height=568";

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume it. The wait
     * ends once save shows after a load, or once the screen finishes after a failed one.
     */
    private static ActivityController<WallpaperActivity> open(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class);
        intent.putExtra("WALLPAPER", url);
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class, intent).setup();
        WallpaperActivity screen = controller.get();
        Host.waitFor(() -> screen.save.getVisibility() == View.VISIBLE || screen.isFinishing());
        return controller;
    }

    @Test
    public void setStoresImageInMediaStoreAndOpensChooser() throws Exception {
        // With the permission granted up front, no request is made; the denied test leaves this
        // out to get one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity screen = open(IMAGE).get();
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(View.VISIBLE, screen.setWallpaper.getVisibility());

        screen.setWallpaper.performClick();
        // The button hides while the image is stored and comes back once the chooser has been
        // started.
        assertEquals(View.GONE, screen.setWallpaper.getVisibility());
        Host.waitFor(() -> screen.setWallpaper.getVisibility() == View.VISIBLE);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ATTACH_DATA intent for a JPEG whose content URI reads back as the
        // 320 px wide image.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/jpeg", attach.getType());
        Bitmap stored = BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(attach.getData()));
        assertEquals(320, stored.getWidth());
    }

    @Test
    public void saveStoresImageAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity screen = open(IMAGE).get();

        screen.save.performClick();
        Host.waitFor(() -> screen.save.getVisibility() == View.VISIBLE);

        assertEquals("Wallpaper Saved", ShadowToast.getTextOfLatestToast());
        // Saving starts no activity, unlike setting.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void saveGoesOnWhenTheAdCantBeShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<WallpaperActivity> controller = open(IMAGE);
        WallpaperActivity screen = controller.get();

        // the user leaves before the ad's 500 ms are up, and comes back
        screen.save.performClick();
        controller.pause();
        Host.waitFor(() -> screen.save.getVisibility() == View.VISIBLE);
        // Resumed after the save has finished, and the toast still says the wallpaper was saved.
        controller.resume();

        assertEquals("Wallpaper Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionToastsAndBringsButtonsBack() throws Exception {
        WallpaperActivity screen = open(IMAGE).get();

        screen.setWallpaper.performClick();
        // Waits for the permission request that the click leads to, then answers it as denied.
        Host.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // A denial shows a toast and restores the buttons with the progress bar hidden.
        assertEquals("Allow permission to set wallpaper", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.setWallpaper.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void imageThatFailsToLoadClosesScreen() throws Exception {
        // This image fails to load, so a toast shows and the screen finishes with save still
        // hidden.
        WallpaperActivity screen = open("http://127.0.0.1:8731/img/missing.png").get();

        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals(View.GONE, screen.save.getVisibility());
    }
}
