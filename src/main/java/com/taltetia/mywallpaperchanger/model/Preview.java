package com.taltetia.mywallpaperchanger.model;

import java.util.List;

/**
 * A post's preview; rows read the first image only.
 */
public class Preview {

    private final List<Image> images;

    public Preview(List<Image> images) {
        this.images = images;
    }

    public List<Image> getImages() {
        return images;
    }
}
