package com.zenreno.reader.biz.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zenreno.reader.R;

/**
 * The indicators for slide view, displays the total count of pager.
 *
 */
class PageIndicatorView extends View {
	/**
	 * Draws one dot per item returned by getDataCount(), right-aligned; the dot at currentPosition
	 * is black and the rest use ColorC3.
	 */
	final SlideView slideView;

	public PageIndicatorView(SlideView slideView, Context context) {
		super(context);
		this.slideView = slideView;
	}

	/**
	 * Draw indicators.
	 * 
	 * @param canvas
	 */
	private void drawIndicators(Canvas canvas) {
		int count = slideView.getDataCount();

		// Skip drawing when no data loaded within control.
		if (count == 0)
			return;

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// Check circles can be drawn to the canvas or not.
		int indicatorWidth = count * slideView.dotSize * 2
				+ (count - 1) * slideView.dotMargin;
		// Each dot needs a diameter of dotSize * 2, and margins go only between dots. With 5 dots,
		// dotSize 4 and margin 6, that is 5*8 + 4*6 = 64, so a narrower view draws nothing.
		if (indicatorWidth > slideView.width)
			return;

		// We draw circles in the reverse order(right to left in x-orientation).
		int x = slideView.width - slideView.dotMargin * 2;

		for (int i = count - 1; i >= 0; i--) {
			if (slideView.currentPosition == i) {
				paint.setColor(getResources().getColor(R.color.black));
			} else {
				paint.setColor(getResources().getColor(R.color.ColorC3));
			}

			// The center is one radius in from x, and y equals the radius, so each dot touches the
			// top edge.
			canvas.drawCircle(x - slideView.dotSize, slideView.dotSize,
					slideView.dotSize, paint);
			x -= slideView.dotSize * 2 + slideView.dotMargin;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawIndicators(canvas);
	}
}
