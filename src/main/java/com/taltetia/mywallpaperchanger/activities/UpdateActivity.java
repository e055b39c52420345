/*
 * Runs the wallpaper update on launch, then lets the user move on to WallpaperMenu. onCreate loads
 * a native ad, binds the views and the Next button, and asks GetWallUpdatePresenter to update;
 * results return through onResultUpdate or onErrorUpdate. Both lead to updateWallpaper, which
 * after a delay hides the progress bar, shows the updated status and reveals Next.
 */
package com.taltetia.mywallpaperchanger.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.presenter.GetWallUpdatePresenter;
import com.taltetia.mywallpaperchanger.view.GetWallUpdate;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public class UpdateActivity extends AppCompatActivity implements GetWallUpdate {

    ProgressBar bar;
    TextView status;
    Button next;

    GetWallUpdatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        initAds();
        initViews();
        initListener();

        // Must be created before checkUpdate(), which calls update() on it. Results come back
        // through this activity as GetWallUpdate.
        presenter = new GetWallUpdatePresenter(this);
        checkUpdate();
    }

    private void initAds() {
        // The native ad loads asynchronously; only when one arrives is it styled and placed in the
        // native_banner template view.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_banner))
                .forNativeAd(nativeAd -> {
                    ColorDrawable background = new ColorDrawable(0xFFF);
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(background).build();
                    TemplateView template = findViewById(R.id.native_banner);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void initViews() {
        bar = findViewById(R.id.progress_bar);
        status = findViewById(R.id.status);
        next = findViewById(R.id.next);
    }

    private void initListener() {
        next.setOnClickListener(view -> next());
    }

    /**
     * Finishing here removes this screen from the back stack, so back from WallpaperMenu doesn't
     * come back to it.
     */
    private void next() {
        startActivity(new Intent(this, WallpaperMenu.class));
        finish();
    }

    private void checkUpdate() {
        presenter.update();
    }

    public void updateWallpaper() {
        // Waits 5000 ms, five seconds, before changing the screen; the no-argument Handler posts
        // to the looper of the thread that creates it.
        new Handler().postDelayed(() -> {
            bar.setVisibility(View.GONE);
            status.setText(getString(R.string.wallpaper_updated));
            next.setVisibility(View.VISIBLE);
        }, 5000);
    }

    @Override
    public void onResultUpdate() {
        updateWallpaper();
    }

    @Override
    public void onErrorUpdate(String error) {
        // The error text is ignored, so a failed update shows the same "updated" message as a
        // successful one.
        updateWallpaper();
    }
}
