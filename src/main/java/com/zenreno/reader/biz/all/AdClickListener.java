/*
 * Opens the ad browser screen when the header slide view reports a tapped ad, passing the chosen
 * AdInfo as the "bms_ad" extra and applying a custom transition on the home activity.
 */
package com.zenreno.reader.biz.all;

import android.content.Intent;

import com.zenreno.reader.biz.base.ui.OnAdSelectedListener;
import com.zenreno.reader.biz.base.ui.SlideView;
import com.zenreno.reader.biz.detail.BMSADBrowserActivity;
import com.zenreno.reader.model.pojo.AdInfo;

class AdClickListener
    implements OnAdSelectedListener {
    final AllFragment fragment;

    AdClickListener(AllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdSelected(SlideView slideView, AdInfo adInfo) {
        Intent intent = new Intent(fragment.activity, BMSADBrowserActivity.class);
        intent.putExtra("bms_ad", adInfo);
        fragment.activity.startActivity(intent);
        // The transition has to follow startActivity directly to apply to this launch.
        fragment.activity.overridePendingTransition(0x7f04000e, 0x7f04000a);
    }
}
