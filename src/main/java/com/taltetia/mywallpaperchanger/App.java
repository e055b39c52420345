/*
 * Keeps an application-wide counter that starts at zero and only ever increases.
 */
package com.taltetia.mywallpaperchanger;

import android.app.Application;

public class App extends Application {

    private int ad = 0;

    public void adPlus() {
        ad++;
    }

    public int getAd() {
        return ad;
    }
}
