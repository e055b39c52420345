/*
 * Checks for a wallpaper update over HTTP and reports the outcome to the hosting activity through
 * the GetWallUpdate callbacks. The constructor casts the activity to that interface. Each update()
 * call builds a fresh Retrofit client, requests the relative path notification, and enqueues the
 * request asynchronously.
 */
package com.taltetia.mywallpaperchanger.presenter;

import android.app.Activity;
import android.util.Log;

import com.taltetia.mywallpaperchanger.model.WallUpdate;
import com.taltetia.mywallpaperchanger.services.GetWallpaperUpdate;
import com.taltetia.mywallpaperchanger.view.GetWallUpdate;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetWallUpdatePresenter {

    private GetWallUpdate getWallUpdate;

    public GetWallUpdatePresenter(Activity activity) {
        // Throws ClassCastException at construction if the activity does not implement
        // GetWallUpdate.
        getWallUpdate = (GetWallUpdate) activity;
    }

    /**
     * Calls the notification endpoint to check for wallpaper updates and reports
     * the result to the {@link GetWallUpdate} view.
     */
    public void update() {
        // A new client is built on every call, whereas GetWallpaperPresenter builds one in its
        // constructor and reuses it.
        new Retrofit.Builder()
                .baseUrl("https://functions.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GetWallpaperUpdate.class)
                .getWallpaperUpdate("notification")
                .enqueue(new Callback<WallUpdate>() {
                    @Override
                    public void onResponse(Call<WallUpdate> call, Response<WallUpdate> response) {
                        WallUpdate wallUpdate = response.body();
                        // A null body, which Retrofit gives for a non-success status, is reported
                        // as an error rather than a result.
                        if (wallUpdate != null ){
                            Log.i("TAG",new Gson().toJson(wallUpdate));
                            getWallUpdate.onResultUpdate();
                        } else {
                            Log.i("ERROR","WRONG");
                            getWallUpdate.onErrorUpdate("something_went_wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<WallUpdate> call, Throwable t) {
                        getWallUpdate.onErrorUpdate("something_went_wrong");
                    }
                });
    }


}
