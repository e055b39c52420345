/*
 * Robolectric tests of WallpaperMenu's Back dialog and its menu and favourite buttons, each
 * starting from a menu whose first page has loaded. Back asks a question: yes opens the store page
 * and records RATED, so the next Back leaves, while no leaves at once. The buttons open Setting
 * and FavoriteActivity, but they start nothing while an interstitial is showing.
 */
package com.taltetia.mywallpaperchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.mywallpaperchanger.Host;
import com.taltetia.mywallpaperchanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 12 and 13: Back in the menu, and the settings and favourites buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBackAndButtonsTest {

    private WallpaperMenu menu;

    @Before
    public void setUp() throws Exception {
        Host.start();
        menu = WallpaperMenuTest.open(Robolectric.buildActivity(WallpaperMenu.class));
    }

    /**
     * Presses Back, clicks the given button of the newest dialog, then idles the main looper so
     * work posted by the click has run before the asserts.
     */
    private void answer(int which) {
        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean rated() {
        // Reads the RATED flag from preferences named after the app, false when it was never
        // written.
        return menu.getSharedPreferences(menu.getString(R.string.app_name), 0).getBoolean("RATED", false);
    }

    @Test
    public void yesOpensStorePageInBrowserAndLaterBackLeaves() {
        // no store app answers market:, a browser answers http:
        shadowOf(menu.getApplication()).checkActivities(true);
        // checkActivities makes starting an intent with no matching activity fail, so only this
        // browser, registered for http: VIEW intents, can take the store page.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(browser, web);

        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("http://play.google.com/store/apps/details?id=com.taltetia.mywallpaperchanger",
                shadowOf(menu).getNextStartedActivity().getDataString());
        // Yes records RATED but keeps the menu open; with RATED set, the second Back finishes the
        // menu.
        assertTrue(rated());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void noClosesTheApp() {
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(menu.isFinishing());
        assertFalse(rated());
    }

    @Test
    public void buttonsOpenSettingsAndFavoritesButNotWhileAnInterstitialShows() throws Exception {
        RecyclerView subs = menu.findViewById(R.id.subs);
        // Tapping chip 1 starts an interstitial, and while isShowing holds, the menu and favourite
        // taps start nothing.
        subs.findViewHolderForAdapterPosition(1).itemView.performClick();
        menu.findViewById(R.id.menu).performClick();
        menu.findViewById(R.id.favorite).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The buttons respond again only after isShowing clears.
        Host.waitFor(() -> !menu.isShowing);

        menu.findViewById(R.id.favorite).performClick();
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.menu).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());

        // Builds Setting from the menu's own intent and checks its title, up arrow and version
        // text, then checks that going up finishes it.
        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        assertEquals("Settings", setting.getSupportActionBar().getTitle());
        assertTrue((setting.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("2.5", ((TextView) setting.findViewById(R.id.version)).getText().toString());
        setting.onSupportNavigateUp();
        assertTrue(setting.isFinishing());
    }
}
