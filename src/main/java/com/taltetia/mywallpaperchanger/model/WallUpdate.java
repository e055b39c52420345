/*
 * Holds one long timestamp, set at construction and read through getTimestamp, that Gson fills
 * from the update response.
 */
package com.taltetia.mywallpaperchanger.model;

public class WallUpdate {

    private final long timestamp;

    public WallUpdate(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
