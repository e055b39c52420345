/*
 * Wraps one parsed Data item with a saved flag that starts false and changes only through
 * setSaved.
 */
package com.taltetia.mywallpaperchanger.model;

public class Child {

    private final Data data;
    private boolean isSaved = false;

    public Child(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isSaved() {
        return isSaved;
    }
}
