/*
 * Caches one grid cell's title and icon views, stored in the cell's tag by CatalogAdapter.getView.
 */
package com.zenreno.reader.biz.more;

import android.widget.ImageView;
import android.widget.TextView;

class CatalogViewHolder {
	TextView title;
	ImageView icon;
	final CatalogAdapter adapter;
	
	CatalogViewHolder(CatalogAdapter adapter) {
		this.adapter = adapter;
	}
}
