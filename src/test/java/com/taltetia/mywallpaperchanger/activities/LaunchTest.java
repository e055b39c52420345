/*
 * Robolectric tests of the launch. Splash finishes at once after starting UpdateActivity and
 * queuing a topic subscription. UpdateActivity then holds its Next button back for at least five
 * seconds, shows the updated status and a native ad, and moves on to WallpaperMenu.
 */
package com.taltetia.mywallpaperchanger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.firebase.FirebaseApp;
import com.taltetia.mywallpaperchanger.Host;
import com.taltetia.mywallpaperchanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1 and 2: the launch, and the update screen up to Next.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void splashSubscribesToTopicAndOpensUpdateScreen() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Splash finishes during setup, and the intent it started shows where it hands over.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        // firebase-messaging queues the subscription until it can reach its service, in the store of
        // the app that Firebase started with: an earlier test's, as Robolectric keeps its statics
        Context firebase = FirebaseApp.getInstance().getApplicationContext();
        Host.waitFor(() -> firebase.getSharedPreferences("com.google.android.gms.appid", 0)
                .getString("topic_operation_queue", "").contains("S!important"));
    }

    @Test
    public void updateScreenShowsNextFiveSecondsAfterTheAnswerAndOpensMenu() throws Exception {
        // Taken before the activity is built, so the five seconds count from its creation. waitFor
        // advances the main looper's clock 10 ms for each 10 ms of real time, so the delay passes
        // in step with the real clock.
        long start = SystemClock.uptimeMillis();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertEquals(View.GONE, update.next.getVisibility());

        Host.waitFor(() -> update.next.getVisibility() == View.VISIBLE);
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        // By the time Next shows, the progress bar is gone and the status reads the updated text.
        assertEquals(View.GONE, update.bar.getVisibility());
        assertEquals(update.getString(R.string.wallpaper_updated), update.status.getText().toString());
        TemplateView banner = update.findViewById(R.id.native_banner);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        // Next both finishes the update screen and starts the menu, so the update screen is not
        // left behind the menu.
        update.next.performClick();
        assertTrue(update.isFinishing());
        assertEquals(WallpaperMenu.class.getName(),
                shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }
}
