package com.taltetia.mywallpaperchanger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import reddit.RedditStandIn;

/**
 * The host's part, which Android does on a device and Robolectric leaves out, for the start and the
 * tests: Dalvik's vm name (Retrofit then calls back on the main thread), the manifest's providers,
 * and the reddit stand-in that base_url_reddit names there.
 */
public final class Host {

    public static void start() throws IOException {
        System.setProperty("java.vm.name", "Dalvik");
        RedditStandIn.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.taltetia.mywallpaperchanger.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.taltetia.mywallpaperchanger.com.squareup.picasso");
    }

    /**
     * Runs the main looper, its clock in step with real time, until the condition holds, while
     * answers come in on other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
