package com.taltetia.mywallpaperchanger.listener;

/**
 * Receives the adapter position of the clicked item in the list.
 */
public interface OnClickListener {
    /**
     * The method will get active when adapter clicked
     * @param position position of the view in the list
     */
    void onClickListener(int position);

}
