/*
 * Pairs a source Resolution with a list of further Resolution entries, both set once in the
 * constructor and returned by their getters as stored.
 */
package com.taltetia.mywallpaperchanger.model;

import java.util.List;

public class Image {

    private final Resolution source;
    private final List<Resolution> resolutions;

    public Image(Resolution source,List<Resolution> resolutions) {
        this.source = source;
        this.resolutions = resolutions;
    }

    public List<Resolution> getResolutions() {
        return resolutions;
    }

    public Resolution getSource() {
        return source;
    }
}
