/*
 * An ImageView that plays R.anim.loading while it is visible. The animation starts in each
 * constructor, restarts when the view is attached while visible, and is cleared when it is made
 * invisible or gone.
 */
package com.zenreno.reader.biz.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenreno.reader.R;

/**
 *  播放加载动画的图像
 */
public class LoadingView extends ImageView {

    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        startLoadingAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startLoadingAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation every time the view is attached while visible, such as when it is
        // added back into a layout.
        if (getVisibility() == View.VISIBLE) {
            startLoadingAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The animation is set before super.setVisibility runs, so showing the view restarts it
        // from the beginning even if it was already visible.
        if (visibility == View.VISIBLE) {
            startLoadingAnimation();
        } else {
            clearAnimation();
        }
        super.setVisibility(visibility);
    }

}
