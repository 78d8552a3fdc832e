/*
 * Handles both buttons of the favorite delete confirmation dialog. Either button closes the
 * dialog, but only the positive button removes the favorite at the stored position and increments
 * a favorite stat counter for it.
 */
package com.zenreno.reader.biz.favorite;

import android.app.AlertDialog;
import android.view.View;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.model.pojo.FavoriteInfo;

class DeleteConfirmListener implements View.OnClickListener {
    final MyFavoriteActivity activity;
    final AlertDialog dialog;
    final int position;

    DeleteConfirmListener(MyFavoriteActivity activity, AlertDialog dialog,
                          int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == R.id.positive_button) {
            FavoriteInfo info = activity.adapter.removeFavorite(position);
            // The key is built from the removed item, e.g. catalog 2 and id 7 give favorite`2`7`0.
            StatCollector.getInstance().increment(
                    "favorite`" + info.catalogType + "`" + info.id + "`0");
        }
    }
}
