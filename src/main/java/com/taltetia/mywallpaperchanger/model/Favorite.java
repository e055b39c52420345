/*
 * Holds favorite wallpapers in a map keyed by String, and the getter returns that same map, so
 * edits to it change this object.
 */
package com.taltetia.mywallpaperchanger.model;

import java.util.HashMap;

public class Favorite {

    private final HashMap<String, Child> wallpapers;

    public Favorite(HashMap<String, Child> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public HashMap<String, Child> getWallpapers() {
        return wallpapers;
    }
}
