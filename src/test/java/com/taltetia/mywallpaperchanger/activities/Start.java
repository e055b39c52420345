/*
 * Walks the app's launch as a single Robolectric test, printing each screen as it stands. Splash
 * comes first, then UpdateActivity built from the intent Splash started, then WallpaperMenu built
 * from Next's intent once its progress bar hides, followed by one line for each list row.
 */
package com.taltetia.mywallpaperchanger.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltetia.mywallpaperchanger.Host;
import com.taltetia.mywallpaperchanger.model.Child;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in Robolectric, its host here (README): from Splash through the update screen
 * and its 5 s, then Next into the wallpaper menu, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.start();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        show(splash);

        Intent intent = shadowOf(splash).getNextStartedActivity();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        show(update);
        // UpdateActivity is printed twice: once as built, and once after its Next button has
        // shown.
        Host.waitFor(() -> update.next.getVisibility() == View.VISIBLE);
        show(update);

        update.next.performClick();
        intent = shadowOf(update).getNextStartedActivity();
        WallpaperMenu menu = Robolectric.buildActivity(WallpaperMenu.class, intent).setup().get();
        Host.waitFor(() -> menu.progressBar.getVisibility() == View.GONE);
        show(menu);
        // Rows are either Child posts, printed with their id and heart state, or the ad entries
        // between them.
        for (Object row : menu.wallpapers) {
            System.out.println(row instanceof Child
                    ? "  " + ((Child) row).getData().getId() + (((Child) row).isSaved() ? "  heart on" : "  heart off")
                    : "  ad");
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children; TextViews, buttons among them, print their text, and progress bars print a marker.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ProgressBar) System.out.println("  (progress bar)");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
