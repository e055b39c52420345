package com.taltetia.mywallpaperchanger.model;

import java.util.List;

/**
 * The listing's posts and the id after which the next page starts, null on the last page.
 */
public class WallpaperData {

    private final List<Child> children;
    private final String after;

    public WallpaperData(List<Child> children, String after) {
        this.children = children;
        this.after = after;
    }

    public List<Child> getChildren() {
        return children;
    }

    public String getAfter() {
        return after;
    }
}
