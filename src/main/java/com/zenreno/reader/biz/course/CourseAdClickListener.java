/*
 * Opens the tapped slide-show ad in BMSADBrowserActivity, passing the AdInfo as the "bms_ad" extra
 * and using the same push_left_in/slide_out transition as the fragment's other screens.
 */
package com.zenreno.reader.biz.course;

import android.content.Intent;

import com.zenreno.reader.R;
import com.zenreno.reader.biz.base.ui.OnAdSelectedListener;
import com.zenreno.reader.biz.base.ui.SlideView;
import com.zenreno.reader.biz.detail.BMSADBrowserActivity;
import com.zenreno.reader.model.pojo.AdInfo;

class CourseAdClickListener implements OnAdSelectedListener {

    final CourseFragment fragment;

    CourseAdClickListener(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdSelected(SlideView view, AdInfo info) {
        // The fragment's host activity serves as both the Intent context and the starter, so this
        // listener depends on the BMSHomeActivity passed to CourseFragment.
        Intent i = new Intent(fragment.homeActivity, BMSADBrowserActivity.class);
        i.putExtra("bms_ad", info);
        fragment.homeActivity.startActivity(i);
        // overridePendingTransition must come right after startActivity to apply to this
        // transition.
        fragment.homeActivity.overridePendingTransition(R.anim.push_left_in,
                R.anim.slide_out);
    }

}
