/*
 * Retrofit service with one GET whose URL is given per call and whose body is parsed into a
 * WallUpdate.
 */
package com.taltetia.mywallpaperchanger.services;

import com.taltetia.mywallpaperchanger.model.WallUpdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetWallpaperUpdate {

    @GET
    Call<WallUpdate> getWallpaperUpdate(@Url String url);
}
