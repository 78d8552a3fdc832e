/*
 * Draws 27 index characters down the view, '#' then A to Z, each in an equal slice of the height,
 * and lets a touch jump a ListView to that section. The touch's y picks a slice. On down or move,
 * the bar turns grey, the letter appears enlarged in the attached TextView, and the list moves to
 * the position the adapter's SectionIndexer returns. setListView and setTextView need to be called
 * before the first touch.
 */
package com.zenreno.reader.biz.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenreno.reader.R;

/**
 * 字母索引侧边栏
 */
public class SideBar extends View {
    private char[] letters;

    private SectionIndexer sectionIndexer = null;

    private ListView listView;

    private TextView textView;

    private Paint paint;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        letters = new char[]{'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
                'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
                'V', 'W', 'X', 'Y', 'Z'};
        setBackgroundResource(R.drawable.slidebar_background);
        int color = getResources().getColor(R.color.main_text_grey);
        paint = new Paint();
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.font_slide_bar));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves the remainder of the height blank at the bottom. For example, a
        // height of 540 gives 20 px per letter, and the baseline of letter i sits at 20*(i+1).
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            float xPos = width / 2 - paint.measureText(String.valueOf(letters[i])) / 2;
            canvas.drawText(String.valueOf(letters[i]), xPos, singleHeight * i
                    + singleHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Maps y to a slice, then clamps so drags above or below the bar select '#' or 'Z'. For
        // example, with height 540, y=105 gives 105/20 = 5, which is 'E'.
        int i = (int) event.getY() / (getMeasuredHeight() / letters.length);
        if (i >= letters.length) {
            i = letters.length - 1;
        } else if (i < 0) {
            i = 0;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.drawable.slidebar_background_grey);
            textView.setVisibility(VISIBLE);
            textView.setText(String.valueOf(letters[i]));
            textView.setTextSize(34);
            // The adapter is read again here if setListView found no SectionIndexer.
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The character is widened to its int code and passed as the section index. A result
            // of -1 means no match, and the list stays where it is.
            int position = sectionIndexer.getPositionForSection(letters[i]);
            if (position == -1) {
                return true;
            }
            listView.setSelection(position);
        } else {
            // Any other action, including up and cancel, hides the letter overlay. Only up
            // restores the normal background below.
            textView.setVisibility(INVISIBLE);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundResource(R.drawable.slidebar_background);
        }
        return true;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
