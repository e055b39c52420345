/*
 * Callbacks that GetWallUpdatePresenter invokes, one for a non-null update body and the other with
 * an error string.
 */
package com.taltetia.mywallpaperchanger.view;

public interface GetWallUpdate {

    void onResultUpdate();

    void onErrorUpdate(String error);
}
