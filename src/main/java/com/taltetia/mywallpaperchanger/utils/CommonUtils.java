package com.taltetia.mywallpaperchanger.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.model.Resolution;
import com.taltetia.mywallpaperchanger.model.Sub;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    public static final String RATED = "RATED";
    public static final String REDDIT = "REDDIT";
    public static final String WALLPAPER = "WALLPAPER";

    /**
     *
     * @param resolutions list of resolutions
     * @param screenSize screen width
     * @return the position for the image with the width nearest to the screen width
     */
    public static int getPositionOfUrl(List<Resolution> resolutions,int screenSize) {
        // Smallest width gap seen so far, and the index where it occurred.
        int width = 0;
        int index = 0;
        for (int i = 0;i < resolutions.size();i++) {
            // Absolute difference between this entry's width and the screen width.
            int compare;
            if(screenSize > resolutions.get(i).getWidth()) {
                compare = screenSize - resolutions.get(i).getWidth();
            } else {
                compare = resolutions.get(i).getWidth() - screenSize;
            }
            // The first entry seeds the minimum, so an empty list also returns 0 even though that
            // index does not exist.
            if(i == 0) {
                width = compare;
                index = i;
            } else {
                // Example: widths 320, 640, 1080 with screen 720 give gaps 400, 80, 360, so index
                // 1 is returned.
                if(compare < width) {
                    width = compare;
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * @param activity activity to get the app data
     * @return display metric for the device
     */
    public static DisplayMetrics getDisplayMetric(Activity activity) {
        // Filled from the default display of the activity's window.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * To get the list of categories and sub reddits added to the app
     * @param context context for the app
     * @return list of the sub reddit and the category
     */
    public static List<Sub> getSubs(Context context) {

        // Entries are added in a fixed order, so each subreddit keeps the same index on every
        // call. Each pairs a resource label with a subreddit name.
        List<Sub> subs = new ArrayList<>();
        subs.add(new Sub(context.getString(R.string.misc),"Wallpapers"));
        subs.add(new Sub(context.getString(R.string.desktop),"wallpaper"));

        subs.add(new Sub(context.getString(R.string.castles),"imaginarycastles"));
        subs.add(new Sub(context.getString(R.string.mobile),"VerticalWallpapers"));

        subs.add(new Sub(context.getString(R.string.superhero),"SuperheroWallpaper"));
        subs.add(new Sub(context.getString(R.string.comic),"ComicWalls"));

        subs.add(new Sub(context.getString(R.string.iphone),"iWallpaper"));
        subs.add(new Sub(context.getString(R.string.mindscape),"ImaginaryMindscapes"));

        subs.add(new Sub(context.getString(R.string.landscapes),"ImaginaryLandscapes"));
        subs.add(new Sub(context.getString(R.string.art),"SpecArt"));

        subs.add(new Sub(context.getString(R.string.characters),"ImaginaryCharacters"));
        subs.add(new Sub(context.getString(R.string.city_scapes),"ImaginaryCityscapes"));

        subs.add(new Sub(context.getString(R.string.album_covers),"fakealbumcovers"));
        subs.add(new Sub(context.getString(R.string.background),"Amoledbackgrounds"));

        subs.add(new Sub(context.getString(R.string.fictional_posters),"fictionalmovieposters"));
        subs.add(new Sub(context.getString(R.string.movie_posters),"MoviePosterPorn"));

        subs.add(new Sub(context.getString(R.string.slice_of_life),"ImaginarySliceOfLife"));

        return subs;
    }
}
