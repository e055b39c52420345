/*
 * Stand-in for the native ad templates of Google Mobile Ads, which are not served here: a plain
 * replacement with only the members that the app calls.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A plain view: takes the style's background, and shows the word "Ad" once it holds an ad.
 */
public class TemplateView extends FrameLayout {

    private NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackground(styles.getMainBackgroundColor());
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd == null) {
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label);
        }
        this.nativeAd = nativeAd;
    }
}
