/*
 * Caches a favorite row's icon, title, subtitle and time views so getView can reuse inflated rows.
 */
package com.zenreno.reader.biz.favorite;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {
    final FavoriteAdapter adapter;
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView time;

    FavoriteViewHolder(FavoriteAdapter adapter) {
        this.adapter = adapter;
    }
}
