/*
 * Displays one wallpaper from a URL and lets the user either set it or save it to the device's
 * image store. onCreate starts loading an interstitial ad and loads the image from the "WALLPAPER"
 * extra into a zoomable PhotoView, revealing the Set and Save buttons only once it has loaded.
 * Either button records the choice in set and goes through checkAd, then the optional ad, then the
 * storage permission check, before setWallpaper or saveWallpaper runs. Both actions store the
 * bitmap through getImageUri; setWallpaper then hands the stored image to another app.
 */
package com.taltetia.mywallpaperchanger.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.taltetia.mywallpaperchanger.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class WallpaperActivity extends AppCompatActivity {

    private static final String TAG = "WallpaperActivity";

    /**
     * Null whenever no interstitial is ready: before loading finishes, after a load failure, and
     * once an ad has been shown or failed to show.
     */
    private InterstitialAd ad;

    PhotoView mainWallpaper;
    ProgressBar progressBar;
    TextView setWallpaper, save;

    /**
     * Request code that ties onRequestPermissionsResult back to the request made in
     * checkPermissionRequest.
     */
    private final static int PERMISSION_REQUEST = 100;
    /**
     * True for set, false for save; it is read only after the ad and permission steps, which may
     * finish asynchronously.
     */
    private boolean set;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        initAds();
        mainWallpaper = findViewById(R.id.main_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        setWallpaper = findViewById(R.id.set_wallpaper);
        save = findViewById(R.id.save);

        String url = getIntent().getStringExtra("WALLPAPER");
        Picasso.get().load(url).into(mainWallpaper, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                setWallpaper.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(WallpaperActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        setWallpaper.setOnClickListener(view -> {
            set = true;
            checkAd();
        });


        save.setOnClickListener(view -> {
            set = false;
            checkAd();
        });
    }

    private void checkAd() {
        // Hiding both buttons while the progress bar shows keeps a second tap from starting the
        // flow again before this one ends; getImageUri or a permission denial shows them again.
        save.setVisibility(View.GONE);
        setWallpaper.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The ad check runs 500 ms later; if the interstitial has not loaded by then, the flow
        // continues without it.
        new Handler().postDelayed(() -> {
            if (ad != null)
                showAd();
            else
                checkPermissionRequest();
        }, 500);
    }

    private void checkPermissionRequest() {
        // With the permission already held the chosen action runs at once; otherwise the system
        // dialog is shown and the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            if (set)
                setWallpaper();
            else
                saveWallpaper();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    private void saveWallpaper() {
        // The buttons that lead here appear only after the image has loaded, so the view has a
        // drawable to read the bitmap from.
        BitmapDrawable drawable = (BitmapDrawable) mainWallpaper.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        // Storing the image is the whole save action; a null result means the media store insert
        // failed.
        if (getImageUri(bitmap) == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Wallpaper Saved", Toast.LENGTH_SHORT).show();
    }

    private void showAd() {
        // The ad is cleared once shown so it is used only once. Dismissing it, or its failing to
        // show, continues to the permission check and the chosen action.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                checkPermissionRequest();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                ad = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                ad = null;
                checkPermissionRequest();
            }
        });
        ad.show(this);
    }

    private void setWallpaper() {
        BitmapDrawable drawable = (BitmapDrawable) mainWallpaper.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        Uri uri = getImageUri(bitmap);


        if (uri == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            return;
        }


        Log.i("URI", uri.getPath());

        // ACTION_ATTACH_DATA with a chooser lets the user pick which app receives the stored JPEG,
        // under the title "Set as:".
        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setDataAndType(uri, "image/jpeg");
        i.putExtra("mimeType", "image/jpeg");
        startActivity(Intent.createChooser(i, "Set as:"));
    }

    /**
     * Inserts the bitmap into the device's image collection under a title such as "wallpaper_"
     * followed by the current time in milliseconds, then restores the buttons and hides the
     * progress bar whether or not the insert worked.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "wallpaper_" + System.currentTimeMillis(), null);
        setWallpaper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        // insertImage returns null when the image could not be stored
        return path == null ? null : Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry shows a toast, brings back the buttons and stops. The chosen action runs
        // only when every entry was granted.
        if (requestCode == PERMISSION_REQUEST) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Allow permission to set wallpaper", Toast.LENGTH_SHORT).show();
                    setWallpaper.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                    granted = false;
                    break;
                }
            }

            if (granted) {
                if (set)
                    setWallpaper();
                else
                    saveWallpaper();
            }
        }
    }

    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs in the background; the callbacks only fill or clear ad, which checkAd reads
        // later.
        InterstitialAd.load(this, getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                ad = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                ad = null;
            }
        });
    }
}
