/*
 * Shows a settings screen with an up arrow in its action bar and the build's version name in the
 * version TextView; pressing up runs the back action, which closes the screen.
 */
package com.taltetia.mywallpaperchanger.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetia.mywallpaperchanger.BuildConfig;
import com.taltetia.mywallpaperchanger.R;

/**
 * Opened by the menu button: the app's name and version.
 */
public class Setting extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        // Going up is handled as Back, and returning true reports the up press as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView version = findViewById(R.id.version);
        version.setText(BuildConfig.VERSION_NAME);
    }
}
