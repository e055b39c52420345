/*
 * Loads a page of wallpaper posts from a URL and hands the children and paging token to the
 * hosting activity. The constructor casts the activity to GetWallpaperView and builds one Retrofit
 * service against the base URL string resource. Each getData call then enqueues an asynchronous
 * GET and answers through onResultWallpaper or onErrorWallpaper.
 */
package com.taltetia.mywallpaperchanger.presenter;

import android.app.Activity;
import android.util.Log;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.model.Wallpaper;
import com.taltetia.mywallpaperchanger.services.GetWallpaperData;
import com.taltetia.mywallpaperchanger.view.GetWallpaperView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetWallpaperPresenter {

    private GetWallpaperView getWallpaperView;
    private GetWallpaperData data;
    private Call<Wallpaper> call;

    public GetWallpaperPresenter(Activity activity) {
        getWallpaperView = (GetWallpaperView) activity;

        data = new Retrofit.Builder()
                .baseUrl(activity.getString(R.string.base_url_reddit))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GetWallpaperData.class);
    }

    /**
     * To get wallpaper url from the url ,
     * this will return the data into the interface {@link com.taltetia.mywallpaperchanger.view.GetWallpaperView}
     * if the query got error or failure it will fire the method {@link com.taltetia.mywallpaperchanger.view.GetWallpaperView#onErrorWallpaper(String)}
     * @param url url for the api call
     */
    public void getData(String url) {

        Log.i("URL",url);

        // The field holds only the latest Call, and each getData call replaces it.
        call = data.getWallpaperData(url);
        call.enqueue(new Callback<Wallpaper>() {
            @Override
            public void onResponse(Call<Wallpaper> call, Response<Wallpaper> response) {

                Wallpaper wallpaper = response.body();
                // An empty children list is treated like a missing body, so onResultWallpaper only
                // receives lists with at least one child.
                if (wallpaper != null && wallpaper.getData().getChildren().size() > 0){
                    getWallpaperView.onResultWallpaper(
                            wallpaper.getData().getChildren(),
                            wallpaper.getData().getAfter());
                } else {
                    getWallpaperView.onErrorWallpaper("Something Went Wrong");
                }
            }

            @Override
            public void onFailure(Call<Wallpaper> call, Throwable t) {
                // Network or parse failures give the same message as an empty or missing body, so
                // the view cannot tell these cases apart.
                getWallpaperView.onErrorWallpaper("Something Went Wrong");
            }
        });

    }


}
