/*
 * Binds the list of subs to cards in the horizontal chooser, drawing the selected entry with a
 * different background and bold text and reporting taps by position. The list is shared with
 * WallpaperMenu, which flips the selected flags itself and notifies the changed items; the adapter
 * only reads them.
 */
package com.taltetia.mywallpaperchanger.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.mywallpaperchanger.R;
import com.taltetia.mywallpaperchanger.listener.OnClickListener;
import com.taltetia.mywallpaperchanger.model.Sub;

import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.ViewHolder> {

    private List<Sub> subs;
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SubAdapter(List<Sub> subs) {
        this.subs = subs;
    }

    @NonNull
    @Override
    public SubAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sub, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubAdapter.ViewHolder holder, int position) {
        Sub item = subs.get(position);
        // Both branches set color and typeface, so a recycled card never keeps the style of
        // another entry.
        if (item.isSelected()) {
            holder.card.setCardBackgroundColor(Color.parseColor("#b22222"));
            holder.sub.setTypeface(null, Typeface.BOLD);
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#4873A6"));
            holder.sub.setTypeface(null, Typeface.NORMAL);
        }
        holder.sub.setText(item.getName());
        if (onClickListener != null) {
            // The click reports the position captured at bind time; this matches the item as long
            // as the list only changes through flag updates followed by notifyItemChanged, as
            // WallpaperMenu does.
            holder.card.setOnClickListener(v -> onClickListener.onClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return subs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView sub;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            sub = itemView.findViewById(R.id.sub);
        }
    }
}
