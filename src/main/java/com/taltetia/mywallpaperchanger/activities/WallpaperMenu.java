/*
 * Shows a grid of image posts from the selected sub, with a horizontal chooser of subs above it,
 * and lets the user open or favorite each post. The presenter delivers pages to onResultWallpaper,
 * which filters them, merges saved flags from the Favorite store and adds ad markers to the list
 * the adapter draws. Scrolling near the end asks for the next page using the stored after id.
 * Switching subs resets paging and may first show an interstitial. The isShowing, isCollected and
 * searchNext flags decide when input is ignored, when pages are appended and when the adapter is
 * flushed and the loader hidden.
 */
package com.taltetia.mywallpaperchanger.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.adapter.SubAdapter;
import com.taltetia.mywallpaperchanger.adapter.WallpaperAdapter;
import com.taltetia.mywallpaperchanger.model.Child;
import com.taltetia.mywallpaperchanger.model.Data;
import com.taltetia.mywallpaperchanger.model.Favorite;
import com.taltetia.mywallpaperchanger.model.Resolution;
import com.taltetia.mywallpaperchanger.model.Sub;
import com.taltetia.mywallpaperchanger.presenter.GetWallpaperPresenter;
import com.taltetia.mywallpaperchanger.utils.CommonUtils;
import com.taltetia.mywallpaperchanger.utils.PrefsHelper;
import com.taltetia.mywallpaperchanger.view.GetWallpaperView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperMenu extends AppCompatActivity implements GetWallpaperView {

    private static final String TAG = "WallpaperMenu";

    ProgressBar progressBar;
    /**
     * Interstitial loaded ahead of time; it is null while none is ready, and then getSubData skips
     * the ad.
     */
    private InterstitialAd ad;

    // wallpapers, mixed with ad placeholders
    List<Object> wallpapers;
    GetWallpaperPresenter presenter;
    WallpaperAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    SubAdapter subAdapter;

    /**
     * True while a next-page request is outstanding; it blocks further page requests and tells
     * onResultWallpaper to append instead of replacing the list.
     */
    private boolean searchNext = false;

    // latest Id of subreddit
    private String after;

    // sub reddit list
    List<Sub> subs;

    /**
     * Index into subs of the selected entry, persisted through PrefsHelper; lastSub holds the
     * index whose card is currently drawn as selected.
     */
    private int sub = 0;
    private int lastSub = 0;
    /**
     * True from the moment an interstitial is requested until it reports being shown or failing to
     * show; every click, back press and scroll load is ignored while it is set.
     */
    boolean isShowing = false;
    /**
     * Set once a page has been processed and reset by getSubData; the ad callbacks use it to flush
     * the list only if the data arrived while the ad was pending.
     */
    boolean isCollected = false;

    // local database
    Favorite favorites;

    /**
     * Requests one interstitial asynchronously; the result lands in the ad field, and each shown
     * or failed ad calls this again so one is ready for the next sub switch.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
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

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before the first page arrives; otherwise favorites are re-read because the store
        // may have changed while another screen was in front.
        if (wallpapers.size() > 0) {
            // get updated data
            favorites = PrefsHelper.getFavorite(this);
            // refresh all saved flags
            for (Object w : wallpapers) {
                // Ad marker strings are skipped; each post's flag is recomputed from its id rather
                // than toggled.
                if (w instanceof Child) {
                    Child child = (Child) w;
                    child.setSaved(favorites.getWallpapers().containsKey(child.getData().getId()));
                }
            }
            // flush to adapter
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_menu);

        progressBar = findViewById(R.id.progress_bar);

        // get local stored data from shared preferences db
        favorites = PrefsHelper.getFavorite(this);

        // menu button
        findViewById(R.id.menu).setOnClickListener(v -> {
            if (isShowing) return;
            startActivity(new Intent(WallpaperMenu.this, Setting.class));
        });
        // favorite button
        findViewById(R.id.favorite).setOnClickListener(v -> {
            if (isShowing) return;
            startActivity(new Intent(WallpaperMenu.this, FavoriteActivity.class));
        });

        // Order matters: initSubList fills subs and sub before initRecyclerView uses them for the
        // first request.
        initAds();
        initSubList();
        initRecyclerView();
    }

    private void initSubList() {
        // The stored index must be within the list CommonUtils returns, or subs.get below throws.
        sub = PrefsHelper.getSub(this);
        lastSub = sub;

        subs = CommonUtils.getSubs(this);

        // set selected state
        subs.get(sub).setSelected(true);
        subAdapter = new SubAdapter(subs);
        subAdapter.setOnClickListener(position -> {
            if (isShowing) return;
            // Tapping the already selected sub only scrolls the grid back to the top without
            // reloading.
            if (lastSub == position) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                sub = position;
                // Both the old and the new card are notified so only those two rebind with their
                // new colors.
                subs.get(sub).setSelected(true);
                subs.get(lastSub).setSelected(false);
                subAdapter.notifyItemChanged(lastSub);
                subAdapter.notifyItemChanged(position);
                lastSub = position;
                // save last selected sub-Reddit
                PrefsHelper.setSub(this, sub);
                // get new data
                getSubData();
            }
        });
        RecyclerView subsView = findViewById(R.id.subs);
        subsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        subsView.setAdapter(subAdapter);
        subsView.smoothScrollToPosition(sub);
    }

    @Override
    public void onBackPressed() {
        if (isShowing) return;
        // The RATED flag lives in the preferences file named after the app; until it is set, every
        // back press shows the rating dialog instead of leaving, and "No" closes the activity.
        if (!getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).getBoolean("RATED", false)) {
            rateUs();
        } else {
            super.onBackPressed();
        }
    }

    private void rateUs() {
        new AlertDialog.Builder(this)
                .setTitle("Feedback")
                .setMessage("If you enjoyed using this app. please help us gain more users by ratings and your feedback for improvements in the app.")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // The market scheme opens the store app; if no activity handles it, the web
                    // page is opened instead, and RATED is written only after one of the two
                    // launches returns.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit();
                    editor.putBoolean("RATED", true);
                    editor.apply();
                })
                .setNegativeButton("No", (dialog, which) -> finish())
                .create().show();
    }

    private void initRecyclerView() {
        wallpapers = new ArrayList<>();
        adapter = new WallpaperAdapter(wallpapers, this);
        // Only wallpaper cells get this listener, so the position refers to a Child, not an ad
        // marker.
        adapter.setOnClickListener(position -> {
            if (isShowing) return;
            Child wallpaper = (Child) wallpapers.get(position);
            // get device resolution
            int deviceWidth = CommonUtils.getDisplayMetric(this).widthPixels;
            // find position suitable to device screen
            List<Resolution> resolutions = wallpaper.getData().getPreview().getImages().get(0).getResolutions();
            // CommonUtils picks an index into the preview resolutions for the screen width; the
            // URL at that index goes to WallpaperActivity as the WALLPAPER extra.
            int pos = CommonUtils.getPositionOfUrl(resolutions, deviceWidth);
            // Strip "amp;" so HTML-escaped "&amp;" separators in the URL become "&".
            String url = resolutions.get(pos).getUrl().replace("amp;", "");
            // open wallpaper activity
            Intent intent = new Intent(WallpaperMenu.this, WallpaperActivity.class);
            intent.putExtra("WALLPAPER", url);
            startActivity(intent);
        });
        adapter.setOnFavoriteListener(position -> {
            // The saved flag read before toggling decides whether the post is removed or added;
            // favorites are keyed by post id, so a post is stored once, and the whole store is
            // written back on every toggle.
            if (isShowing) return;
            // get the wallpaper
            Child wallpaper = (Child) wallpapers.get(position);
            // get wallpaper Id
            String wallpaperId = wallpaper.getData().getId();
            // check saved state
            boolean isSaved = wallpaper.isSaved();
            // toggle saved state
            wallpaper.setSaved(!isSaved);
            // update adapter
            adapter.notifyItemChanged(position);
            // remove from or add to the favorites
            if (isSaved) {
                favorites.getWallpapers().remove(wallpaperId);
            } else {
                favorites.getWallpapers().put(wallpaperId, wallpaper);
            }
            // save the updated favorite data to the store
            PrefsHelper.setFavorite(this, favorites);
        });
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // add scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isShowing) return;
                    if (!searchNext) {
                        // Loads the next page when the last visible item is within four of the
                        // end, e.g. 30 items, first visible 22 and 4 visible gives 26 >= 26. It
                        // runs only once scrolling stops, with no page request pending and with an
                        // after id from the last response.
                        int itemCount = layoutManager.getItemCount() - 4;
                        int visibleItemCount = layoutManager.getChildCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        if ((firstVisibleItemPosition + visibleItemCount) >= itemCount) {
                            if (after != null) {
                                // The after id continues the listing past the last post of the
                                // previous page, 25 posts per request.
                                presenter.getData(subs.get(sub).getValue() + "/.json?count=25&after=" + after);
                                searchNext = true;
                            }
                        }
                    }
                }
            }
        });
        // set up MVP presenter
        presenter = new GetWallpaperPresenter(this);
        // The first page has no after parameter; its result arrives in onResultWallpaper.
        presenter.getData(subs.get(sub).getValue() + "/.json");
    }

    public void getSubData() {
        // Ignored while an interstitial is pending; otherwise the data request goes out at once,
        // alongside any ad.
        if (isShowing) return;
        // show ad
        if (ad != null) showAd();
        // show loader
        progressBar.setVisibility(View.VISIBLE);
        // reset flag
        isCollected = false;
        // Clearing searchNext makes the next result replace the list, and clearing after stops
        // scroll paging until that result supplies a new id.
        searchNext = false;
        after = null;
        // get new data
        presenter.getData(subs.get(sub).getValue() + "/.json");
    }

    private void showAd() {
        // isShowing stays true through the 500 ms delay and until the ad reports showing or
        // failing, so clicks, back presses and page loads are dropped in that window.
        isShowing = true;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A page that arrived while the ad was pending had its flush deferred; if it has
                // not arrived yet, onResultWallpaper flushes it itself.
                if (isCollected) {
                    hideProgressBar();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing isShowing here rather than on dismissal lets a page that arrives while
                // the ad is on screen flush itself.
                isShowing = false;
                ad = null;
                // load the interstitial for the next sub switch
                initAds();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                isShowing = false;
                ad = null;
                initAds();
                if (isCollected) {
                    hideProgressBar();
                }
            }
        });
        // The ad field is read when the delayed task runs, 500 ms after this call, on this
        // thread's looper.
        new Handler().postDelayed(() -> ad.show(WallpaperMenu.this), 500);
    }

    @Override
    public void onResultWallpaper(@NonNull List<Child> result, String nextId) {

        // remove Not image and stickied
        Iterator<Child> iterator = result.iterator();
        while (iterator.hasNext()) {
            Data data = iterator.next().getData();
            // A post is dropped when pinned, a video or without a preview, since the adapter and
            // the click handler read its preview resolutions.
            if (data.isStickied() || data.isVideo() || data.getPreview() == null) {
                iterator.remove();
            }
        }

        // if not next search clear dataset
        if (!searchNext) {
            // scroll to top
            layoutManager.scrollToPosition(0);
            wallpapers.clear();
        } else {
            searchNext = false;
        }

        // An "ad" marker follows the posts at indices 10, 20 and so on, counted per page: a page
        // of 23 posts gets markers after its 11th and 21st post, so spacing restarts at each page
        // boundary.
        for (int i = 0; i < result.size(); i++) {
            Child wallpaper = result.get(i);
            // update saved flag
            String wallpaperId = wallpaper.getData().getId();
            wallpaper.setSaved(favorites.getWallpapers().containsKey(wallpaperId));
            // add to adapter
            wallpapers.add(wallpaper);
            if (i % 10 == 0 && i != 0) {
                wallpapers.add("ad");
            }
        }

        // get latest Id for subreddit
        after = nextId;

        // hide loader
        if (!isShowing) {
            // While an interstitial is pending the flush is left to the ad callbacks, which check
            // isCollected.
            hideProgressBar();
        }

        // Set last, so the ad callbacks see it only once the list has been filled.
        isCollected = true;
    }

    /**
     * Rebinds everything, since the list may have been cleared and refilled or appended to with
     * markers.
     */
    private void hideProgressBar() {
        // flush dataset to adapter
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onErrorWallpaper(String error) {
        // show Toast with error and hide the loader
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // The list is left as it was; a failed next page may be asked again.
        searchNext = false;
        // The adapter is not notified, because the list was not changed.
        progressBar.setVisibility(View.GONE);
    }
}
