/*
 * Top-level response body wrapping one WallpaperData, which presenters read for its children and
 * after token.
 */
package com.taltetia.mywallpaperchanger.model;

public class Wallpaper {

    private WallpaperData data;

    public Wallpaper(WallpaperData data) {
        this.data = data;
    }

    public WallpaperData getData() {
        return data;
    }
}
