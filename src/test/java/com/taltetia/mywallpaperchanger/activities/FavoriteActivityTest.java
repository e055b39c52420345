/*
 * Robolectric tests of FavoriteActivity, with its favourites written first through PrefsHelper.
 * One stores eleven, then checks the rows and the ad row among them, the tap that opens
 * WallpaperActivity, and the heart that drops a favourite from both the list and storage. The
 * other stores none and expects the empty text.
 */
package com.taltetia.mywallpaperchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taltetia.mywallpaperchanger.Host;
import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.model.Child;
import com.taltetia.mywallpaperchanger.model.Data;
import com.taltetia.mywallpaperchanger.model.Favorite;
import com.taltetia.mywallpaperchanger.model.Image;
import com.taltetia.mywallpaperchanger.model.Preview;
import com.taltetia.mywallpaperchanger.model.Resolution;
import com.taltetia.mywallpaperchanger.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Job 11: the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Builds a favourite post whose single preview image has a 1440-wide source and 108, 320 and
     * 640 resolutions. Its URLs keep "&amp;", so the tap below shows it turned into a plain
     * ampersand.
     */
    private static Child favorite(String id) {
        String url = "http://127.0.0.1:8731/img/" + id + ".png?width=";
        Image image = new Image(new Resolution(url + "1440&amp;height=2560", 1440), Arrays.asList(
                new Resolution(url + "108&amp;height=192", 108),
                new Resolution(url + "320&amp;height=568", 320),
                new Resolution(url + "640&amp;height=1137", 640)));
        Child child = new Child(new Data(url, new Preview(Arrays.asList(image)), false, false, id));
        // Marked saved, so the heart tap below is a removal.
        child.setSaved(true);
        return child;
    }

    @Test
    public void listsFavoritesWithAdRowOpensOneAndRemovesHearted() throws Exception {
        HashMap<String, Child> saved = new HashMap<>();
        // Eleven posts take the list past ten and give it an ad row: rows 0 to 9 are posts, row 10
        // is the ad and row 11 is the last post, 12 rows in all.
        for (int n = 0; n < 11; n++) saved.put("fav_" + n, favorite("fav_" + n));
        PrefsHelper.setFavorite(context, new Favorite(saved));

        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(screen.getString(R.string.favorites), screen.getSupportActionBar().getTitle());
        assertEquals(12, screen.wallpapers.size());
        assertEquals("ad", screen.wallpapers.get(10));
        assertEquals(View.GONE, screen.noFavorites.getVisibility());

        String first = ((Child) screen.wallpapers.get(0)).getData().getId();
        // On the 320 px wide screen the 320 resolution is picked, and the extra carries it with
        // "&amp;" made plain.
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaper).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8731/img/" + first + ".png?width=320&height=568",
                intent.getStringExtra("WALLPAPER"));

        // The heart on the first row removes that row, 12 rows to 11, and removes its id from
        // storage, 11 favourites to 10.
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        assertEquals(11, screen.wallpapers.size());
        assertFalse(PrefsHelper.getFavorite(context).getWallpapers().containsKey(first));
        assertEquals(10, PrefsHelper.getFavorite(context).getWallpapers().size());
    }

    @Test
    public void noFavoritesShowsItsText() {
        // Nothing is stored in this test, so the list is empty and noFavorites shows.
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();

        assertEquals(View.VISIBLE, screen.noFavorites.getVisibility());
        assertEquals(0, screen.wallpapers.size());
    }
}
