/*
 * Holds the fields Gson reads for one listing item: thumbnail, preview, stickied and video flags,
 * and id. The constructor sets all five, and only getters follow.
 */
package com.taltetia.mywallpaperchanger.model;

import com.google.gson.annotations.SerializedName;

public class Data {

    private String thumbnail;
    private Preview preview;
    private boolean stickied;
    /**
     * Gson maps the JSON key is_video to this field because the Java name differs from it.
     */
    @SerializedName("is_video")
    private boolean isVideo;
    private String id;

    public Data(String thumbnail, Preview preview, boolean stickied, boolean isVideo, String id) {
        this.thumbnail = thumbnail;
        this.preview = preview;
        this.stickied = stickied;
        this.isVideo = isVideo;
        this.id = id;
    }

    public Preview getPreview() {
        return preview;
    }

    public boolean isStickied() {
        return stickied;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getId() {
        return id;
    }
}
