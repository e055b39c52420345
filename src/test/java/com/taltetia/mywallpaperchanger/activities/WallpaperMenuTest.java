package com.taltetia.mywallpaperchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.mywallpaperchanger.Host;
import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.model.Child;
import com.taltetia.mywallpaperchanger.model.Data;
import com.taltetia.mywallpaperchanger.model.Favorite;
import com.taltetia.mywallpaperchanger.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import reddit.RedditStandIn;

/**
 * Jobs 3 to 7 on the wallpaper menu, against the reddit stand-in, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperMenuTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Package-visible so MenuBackAndButtonsTest starts from the same loaded menu; a hidden
     * progress bar marks the first page as in.
     */
    static WallpaperMenu open(ActivityController<WallpaperMenu> controller) throws Exception {
        WallpaperMenu menu = controller.setup().get();
        Host.waitFor(() -> menu.progressBar.getVisibility() == View.GONE);
        return menu;
    }

    /**
     * Only for post rows: an ad row is not a Child, and the cast throws.
     */
    private static String id(WallpaperMenu menu, int row) {
        return ((Child) menu.wallpapers.get(row)).getData().getId();
    }

    /**
     * Ends a scroll where the list stands now, as a fling that the user stops.
     */
    private static void endScroll(WallpaperMenu menu) {
        // A one-pixel smooth scroll that is stopped at once gives the list a scroll that ends with
        // the list where it stands.
        menu.recyclerView.smoothScrollBy(0, 1);
        menu.recyclerView.stopScroll();
    }

    private static void scrollToEnd(WallpaperMenu menu) throws Exception {
        // Waits for layout to show the last row, as scrollToPosition only takes effect on the next
        // layout pass.
        menu.recyclerView.scrollToPosition(menu.wallpapers.size() - 1);
        Host.waitFor(() -> menu.layoutManager.findLastVisibleItemPosition() == menu.wallpapers.size() - 1);
    }

    @Test
    public void browseShowsSavedSubWithoutDroppedPostsAdRowsAndHearts() throws Exception {
        // Sub 1 is stored as the choice before the menu opens, so its chip shows selected and its
        // listing loads.
        PrefsHelper.setSub(context, 1);
        HashMap<String, Child> saved = new HashMap<>();
        // A favourite needs only its id for the menu to turn the heart on; wallpaper_5 lands on
        // row 1.
        saved.put("wallpaper_5", new Child(new Data(null, null, false, false, "wallpaper_5")));
        PrefsHelper.setFavorite(context, new Favorite(saved));

        WallpaperMenu menu = open(Robolectric.buildActivity(WallpaperMenu.class));

        RecyclerView subs = menu.findViewById(R.id.subs);
        CardView chip = (CardView) subs.findViewHolderForAdapterPosition(1).itemView;
        // The selected chip gets its own background colour and bold text; chip 0 keeps the other
        // colour.
        assertEquals(0xFFB22222, chip.getCardBackgroundColor().getDefaultColor());
        assertEquals(Typeface.BOLD, ((TextView) chip.findViewById(R.id.sub)).getTypeface().getStyle());
        assertEquals(0xFF4873A6, ((CardView) subs.findViewHolderForAdapterPosition(0).itemView)
                .getCardBackgroundColor().getDefaultColor());

        // posts 1 to 3 are stickied, a video and without preview; 22 are left, with an ad after 10 and 20
        assertEquals(24, menu.wallpapers.size());
        // Posts wallpaper_4 to wallpaper_25 are 22 rows. Rows 0 to 10 hold eleven posts, row 11 an
        // ad, rows 12 to 21 ten more posts, row 22 an ad, and row 23 the last post, 24 rows in
        // all.
        assertEquals("wallpaper_4", id(menu, 0));
        assertEquals("ad", menu.wallpapers.get(11));
        assertEquals("ad", menu.wallpapers.get(22));
        assertEquals("wallpaper_25", id(menu, 23));
        assertTrue(((Child) menu.wallpapers.get(1)).isSaved());
        assertFalse(((Child) menu.wallpapers.get(0)).isSaved());
        ImageButton heart = menu.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favorite);
        assertEquals(R.drawable.heart_on, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagingAppendsNextPageOnceWhileItIsAsked() throws Exception {
        WallpaperMenu menu = open(Robolectric.buildActivity(WallpaperMenu.class));
        scrollToEnd(menu);

        // Two ended scrolls at the end of the list, the second while page 2 may still be on its
        // way; 51 rows rather than 78 shows the page was appended once.
        endScroll(menu);
        endScroll(menu);
        Host.waitFor(() -> menu.wallpapers.size() > 24);
        Host.waitFor(() -> menu.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);

        // page 2 holds posts 26 to 50, an ad after its 10th and 20th
        assertEquals(24 + 27, menu.wallpapers.size());
        // Page 2 is 25 posts and 2 ads, 27 rows, and its first post follows page 1's last post at
        // row 24.
        assertEquals("Wallpapers_25", id(menu, 23));
        assertEquals("Wallpapers_26", id(menu, 24));
        assertEquals("ad", menu.wallpapers.get(24 + 11));

        // Reaching the end again loads the next page, whose last row is Wallpapers_60.
        scrollToEnd(menu);
        endScroll(menu);
        Host.waitFor(() -> menu.wallpapers.size() > 51);
        assertEquals("Wallpapers_60", id(menu, menu.wallpapers.size() - 1));
    }

    @Test
    public void switchingSubShowsInterstitialStoresItAndReloads() throws Exception {
        WallpaperMenu menu = open(Robolectric.buildActivity(WallpaperMenu.class));
        RecyclerView subs = menu.findViewById(R.id.subs);

        // Chip 8 first shows an interstitial, with isShowing set at once, and then the choice is
        // stored and the list reloaded.
        subs.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertTrue(menu.isShowing);
        Host.waitFor(() -> !menu.isShowing && menu.progressBar.getVisibility() == View.GONE);

        assertEquals(8, PrefsHelper.getSub(context));
        assertTrue(menu.subs.get(8).isSelected());
        assertFalse(menu.subs.get(0).isSelected());
        assertEquals("ImaginaryLandscapes_4", id(menu, 0));

        // the selected chip only scrolls to the top
        scrollToEnd(menu);
        // Tapping the chip that is already selected keeps the same first row object, so nothing
        // reloads, and scrolls back to row 0.
        Object first = menu.wallpapers.get(0);
        subs.findViewHolderForAdapterPosition(8).itemView.performClick();
        Host.waitFor(() -> menu.layoutManager.findFirstVisibleItemPosition() == 0);
        assertSame(first, menu.wallpapers.get(0));
        assertEquals(8, PrefsHelper.getSub(context));
    }

    @Test
    public void nextPageThatFailsIsAskedAgain() throws Exception {
        WallpaperMenu menu = open(Robolectric.buildActivity(WallpaperMenu.class));
        scrollToEnd(menu);

        // With the server stopped, the next page fails and toasts; once the server runs again,
        // another ended scroll asks for the same page, which then arrives.
        RedditStandIn.stop();
        endScroll(menu);
        Host.waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        RedditStandIn.start();
        endScroll(menu);
        Host.waitFor(() -> menu.wallpapers.size() == 24 + 27);
    }

    @Test
    public void interstitialThatFailsToShowLeavesMenuUsable() throws Exception {
        ActivityController<WallpaperMenu> controller = Robolectric.buildActivity(WallpaperMenu.class);
        WallpaperMenu menu = open(controller);

        // the user leaves before the ad's 500 ms are up, so it can't be shown
        ((RecyclerView) menu.findViewById(R.id.subs)).findViewHolderForAdapterPosition(8).itemView.performClick();
        controller.pause();
        Host.waitFor(() -> !menu.isShowing);
        // The menu still reloads for chip 8 and its buttons work, as isShowing was cleared.
        controller.resume();
        Host.waitFor(() -> menu.progressBar.getVisibility() == View.GONE);
        assertEquals("ImaginaryLandscapes_4", id(menu, 0));

        menu.findViewById(R.id.favorite).performClick();
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heartTogglesStoredFavoriteAndResumeRefreshesIt() throws Exception {
        ActivityController<WallpaperMenu> controller = Robolectric.buildActivity(WallpaperMenu.class);
        WallpaperMenu menu = open(controller);

        // Each heart tap flips the row's saved state and adds or removes the post in stored
        // favourites.
        menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        assertTrue(((Child) menu.wallpapers.get(0)).isSaved());
        assertTrue(PrefsHelper.getFavorite(context).getWallpapers().containsKey("Wallpapers_4"));

        menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        assertFalse(PrefsHelper.getFavorite(context).getWallpapers().containsKey("Wallpapers_4"));

        HashMap<String, Child> saved = new HashMap<>();
        saved.put("Wallpapers_6", new Child(new Data(null, null, false, false, "Wallpapers_6")));
        // Favourites changed outside the menu are picked up on resume: Wallpapers_6 sits on row 2,
        // as the rows start at Wallpapers_4.
        PrefsHelper.setFavorite(context, new Favorite(saved));
        controller.pause().resume();
        assertTrue(((Child) menu.wallpapers.get(2)).isSaved());
    }

    @Test
    public void tappingRowOpensNearestResolutionWithPlainAmpersands() throws Exception {
        WallpaperMenu menu = open(Robolectric.buildActivity(WallpaperMenu.class));

        // The resolution whose width matches the screen is picked, and the extra has "&amp;"
        // turned into "&".
        menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaper).performClick();

        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // the screen is 320 px wide here
        assertEquals("http://127.0.0.1:8731/img/Wallpapers_4.png?width=320&height=568",
                intent.getStringExtra("WALLPAPER"));
    }

    @Test
    public void emptyListingToastsAndHidesProgress() throws Exception {
        // Sub 12's listing comes back with no posts, so the menu shows a toast and no rows.
        PrefsHelper.setSub(context, 12);
        WallpaperMenu menu = open(Robolectric.buildActivity(WallpaperMenu.class));

        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, menu.wallpapers.size());
    }
}
