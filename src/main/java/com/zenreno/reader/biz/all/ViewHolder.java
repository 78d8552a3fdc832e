/*
 * Caches one list row's icon, title, subtitle and date views, stored as that row's tag by
 * BmsAdapter.getView.
 */
package com.zenreno.reader.biz.all;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    final BmsAdapter owner;
    TextView subtitle;
    TextView title;
    TextView date;

    ViewHolder(BmsAdapter adapter) {
        this.owner = adapter;
    }
}
