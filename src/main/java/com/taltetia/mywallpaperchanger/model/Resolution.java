package com.taltetia.mywallpaperchanger.model;

/**
 * One scaled copy of a post's image, picked by width in CommonUtils.getPositionOfUrl.
 */
public class Resolution {

    private final String url;
    private final int width;

    public Resolution(String url, int width) {
        this.url = url;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
