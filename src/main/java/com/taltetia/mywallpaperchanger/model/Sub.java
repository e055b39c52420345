package com.taltetia.mywallpaperchanger.model;

/**
 * One chip of the subreddit strip: its label, the subreddit it loads and whether it is selected.
 */
public class Sub {

    private final String name;
    private final String value;
    private boolean selected = false;

    public Sub(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
