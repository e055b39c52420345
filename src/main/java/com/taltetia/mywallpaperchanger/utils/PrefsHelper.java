package com.taltetia.mywallpaperchanger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltetia.mywallpaperchanger.model.Child;
import com.taltetia.mywallpaperchanger.model.Favorite;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * All values live in one private preferences file named by APP.
 */
public class PrefsHelper {

    public static final String APP = "Wallpaper";
    public static final String FAVORITE = "Favorite";
    public static final String SUB = "Sub";

    /**
     * To set all the favorite images in the preference in order to be able to save and show it
     * it needs to have the following variables name {@link PrefsHelper#FAVORITE}
     * and private name for app {@link PrefsHelper#APP}
     * @param context context for the app
     * @param favorite favorite pictures
     */
    public static void setFavorite(Context context ,Favorite favorite) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The whole Favorite map is rewritten as JSON on every save.
        editor.putString(FAVORITE,new Gson().toJson(favorite));
        // apply updates memory at once but writes to disk in the background, so a crash right
        // after may lose the change.
        editor.apply();
    }

    /**
     * To get get all the favorite images saved in the preference
     * @param context context for the app
     * @return Favorite class
     */
    public static Favorite getFavorite(Context context) {
        Favorite favorite;
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP,Context.MODE_PRIVATE);
        String favoriteData = sharedPreferences.getString(FAVORITE,null);
        // When nothing is stored yet, an empty map is returned instead of null, so callers can add
        // to it directly.
        if(null == favoriteData) {
            return new Favorite(new HashMap<String, Child>());
        } else {
            // Gson rebuilds Favorite from the stored JSON, so changing Child or Data fields
            // changes what older saves restore.
            favorite= new Gson().fromJson(favoriteData, Favorite.class);
        }
        return favorite;
    }

    /**
     * This will set the current subreddit clicked
     * @param context context for the app
     * @param sub current sub clicked
     */
    public static void setSub(Context context,int sub) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PrefsHelper.SUB,sub).apply();
    }

    /**
     *
     * @param context context for the app
     * @return last subreddit clicked
     */
    public static int getSub(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP,Context.MODE_PRIVATE);
        // Returns 0 when no sub has been stored yet.
        return sharedPreferences.getInt(PrefsHelper.SUB,0);
    }

}
