/*
 * Retrofit service whose single GET takes its URL at call time, resolved against the base URL, and
 * returns a Wallpaper.
 */
package com.taltetia.mywallpaperchanger.services;

import com.taltetia.mywallpaperchanger.model.Wallpaper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetWallpaperData {

    @GET
    Call<Wallpaper> getWallpaperData(@Url String url);
}
