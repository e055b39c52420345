/*
 * Lists the saved favorite wallpapers, with "ad" marker strings mixed in, and lets the user open
 * or unfavorite each one. The same list feeds the WallpaperAdapter and is indexed by its click and
 * favorite callbacks. A tap opens WallpaperActivity with an image URL sized to the screen; a
 * favorite toggle edits the Favorite map and the list, then saves the map through PrefsHelper.
 */
package com.taltetia.mywallpaperchanger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.adapter.WallpaperAdapter;
import com.taltetia.mywallpaperchanger.model.Child;
import com.taltetia.mywallpaperchanger.model.Favorite;
import com.taltetia.mywallpaperchanger.model.Resolution;
import com.taltetia.mywallpaperchanger.utils.CommonUtils;
import com.taltetia.mywallpaperchanger.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {

    TextView noFavorites;

    /**
     * Holds both Child entries and "ad" strings, hence Object; adapter positions index straight
     * into it.
     */
    List<Object> wallpapers;

    Favorite favorites;

    WallpaperAdapter adapter;

    RecyclerView recyclerView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        getSupportActionBar().setTitle(R.string.favorites);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        noFavorites = findViewById(R.id.no_favorites);

        initWallpapers();
        initRecyclerView();
    }

    private void initWallpapers() {
        favorites = PrefsHelper.getFavorite(this);
        wallpapers = new ArrayList<>();
        wallpapers.addAll(favorites.getWallpapers().values());
        // The bound is re-read as inserts grow the list, so markers land at indices 10, 20, 30 and
        // so on: with 25 favorites, i=10 inserts (size 26), then i=20 inserts (size 27). Ten or
        // fewer favorites get none.
        for (int i = 0; i < wallpapers.size(); i++) {
            if (i % 10 == 0 && i != 0) {
                wallpapers.add(i, "ad");
            }
        }

        // The empty-state text is only ever made visible, never hidden again, and only when the
        // list is empty.
        if (wallpapers.size() == 0)
            noFavorites.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        adapter = new WallpaperAdapter(wallpapers, this);

        adapter.setOnClickListener(position -> {
            Child child = (Child) wallpapers.get(position);
            // The screen width picks which preview resolution to use; only the first preview
            // image's resolution list is consulted.
            int maxWidth = CommonUtils.getDisplayMetric(this).widthPixels;
            List<Resolution> resolutions = child.getData().getPreview().getImages().get(0).getResolutions();
            int pos = CommonUtils.getPositionOfUrl(resolutions, maxWidth);
            // Turns an HTML-escaped "&amp;" in the stored URL into a plain "&".
            String url = resolutions.get(pos).getUrl().replace("amp;", "");

            Intent intent = new Intent(this, WallpaperActivity.class);
            // WallpaperActivity reads the URL back from this same "WALLPAPER" extra.
            intent.putExtra("WALLPAPER", url);
            startActivity(intent);
        });

        adapter.setOnFavoriteListener(position -> {
            Child currentChild = (Child) wallpapers.get(position);

            String wallpaperId = currentChild.getData().getId();

            // A saved entry leaves both the map and the displayed list; otherwise it is added to
            // the map.
            if (currentChild.isSaved())  {
                favorites.getWallpapers().remove(wallpaperId);
                wallpapers.remove(position);
            }
            else {
                favorites.getWallpapers().put(wallpaperId, currentChild);
            }

            if (wallpapers.size() == 0)
                noFavorites.setVisibility(View.VISIBLE);

            PrefsHelper.setFavorite(this, favorites);

            adapter.notifyItemRemoved(position);
        });

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
