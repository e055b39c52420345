/*
 * Renders the activity's mixed list, in which Child entries become wallpaper cells and any other
 * entry, such as the "ad" markers, becomes a native ad cell. The list is the same object the
 * activity fills, so its changes appear once the activity calls a notify method. Wallpaper cells
 * load a preview image with Picasso, show a heart for the saved flag and forward image and heart
 * taps to two listeners by adapter position. Ad cells start a native ad request each time they are
 * bound.
 */
package com.taltetia.mywallpaperchanger.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.listener.OnClickListener;
import com.taltetia.mywallpaperchanger.model.Child;
import com.taltetia.mywallpaperchanger.model.Resolution;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so positions always index the activity's current list.
     */
    private final List<Object> wallpapers;
    private OnClickListener onClickListener;
    private OnClickListener onFavoriteListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnFavoriteListener(OnClickListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public WallpaperAdapter(List<Object> wallpapers, Context context) {
        this.wallpapers = wallpapers;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for posts and 1 for everything else; onCreateViewHolder and onBindViewHolder
        // branch on the same two values.
        if (wallpapers.get(position) instanceof Child) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_wallpaper, parent, false);
            return new WallViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {

            WallViewHolder h = (WallViewHolder) holder;

            Child item = (Child) wallpapers.get(position);
            // get resolution url
            String thumbnail = item.getData().getThumbnail();
            List<Resolution> resolutions = item.getData().getPreview().getImages().get(0).getResolutions();
            // Uses the fourth resolution when more than three exist, else the last: 6 resolutions
            // give index 3, 2 give index 1, and an empty list gives index -1 and throws. Removing
            // "amp;" turns escaped ampersands in the URL back into plain ones.
            String url = resolutions.get(resolutions.size() > 3 ? 3 : resolutions.size() - 1).getUrl().replace("amp;", "");

            // add image to view
            if (thumbnail != null) {
                Picasso.get().load(url).into(h.wallpaper);
            }

            //setup click
            if (onClickListener != null) {
                // The position is looked up at tap time rather than captured at bind, so it stays
                // correct after items above the cell are inserted or removed.
                h.wallpaper.setOnClickListener(v -> onClickListener.onClickListener(holder.getAdapterPosition()));
            }

            // Both drawables are set explicitly so a recycled cell never shows another post's
            // heart.
            if (item.isSaved()) {
                h.favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_on));
            } else {
                h.favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_off));
            }


            if (onFavoriteListener != null) {
                h.favorite.setOnClickListener(v -> onFavoriteListener.onClickListener(holder.getAdapterPosition()));
            }

        } else {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Every bind of an ad cell, including rebinds after notifyDataSetChanged, starts a new
            // request; the template is filled only when the ad arrives.
            AdLoader adLoader = new AdLoader.Builder(context, context.getString(R.string.native_banner))
                    .forNativeAd(nativeAd -> {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .withMainBackgroundColor(new ColorDrawable(0xFFF)).build();
                        adHolder.template.setStyles(styles);
                        adHolder.template.setNativeAd(nativeAd);
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    class WallViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaper;
        ImageButton favorite;

        WallViewHolder(@NonNull View itemView) {
            super(itemView);
            wallpaper = itemView.findViewById(R.id.wallpaper);
            favorite = itemView.findViewById(R.id.favorite);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        TemplateView template;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            template = itemView.findViewById(R.id.native_banner);
        }
    }
}
