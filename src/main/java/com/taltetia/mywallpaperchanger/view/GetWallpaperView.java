package com.taltetia.mywallpaperchanger.view;

import com.taltetia.mywallpaperchanger.model.Child;

import java.util.List;

/**
 * GetWallpaperPresenter casts its activity to this type, and results arrive only with a non-empty
 * list.
 */
public interface GetWallpaperView {

    /**
     *
     * @param children list or result of images
     * @param after variable to set to get next page of images
     */
    void onResultWallpaper(List<Child> children,String after);

    /**
     *
     * @param error the error of what went wrong in the api call
     */
    void onErrorWallpaper(String error);
}
