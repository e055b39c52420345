/*
 * Starts the mobile ads SDK and subscribes this device to the "important" messaging topic, then
 * opens UpdateActivity and finishes itself so back navigation doesn't return to the splash screen.
 */
package com.taltetia.mywallpaperchanger.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetia.mywallpaperchanger.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class Splash extends AppCompatActivity {

    public final String TAG = "Splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this);

        FirebaseMessaging.getInstance().subscribeToTopic("important");

        startActivity(new Intent(this, UpdateActivity.class));
        finish();
    }
}
