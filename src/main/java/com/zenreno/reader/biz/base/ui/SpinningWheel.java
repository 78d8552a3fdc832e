/*
 * A transparent SurfaceView placed on top of the window that rotates an icon bitmap on a
 * WheelThread. The SpinningWheel styleable attributes set the icon, the redraw delay (default 66),
 * the step angle (default 15) and the direction; the setters change the same fields.
 * surfaceCreated registers a ScreenStateReceiver for screen on and off and starts a new thread on
 * the holder. surfaceDestroyed unregisters the receiver, then stops the thread and blocks until it
 * exits. Without exact size specs, the view measures to the icon's dimensions.
 */
package com.zenreno.reader.biz.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 特效风车
 */
public class SpinningWheel extends SurfaceView implements SurfaceHolder.Callback {

    Paint paint;

    Bitmap iconBitmap;

    /**
     * A new WheelThread replaces this one on every surfaceCreated.
     */
    WheelThread spinThread;

    // 重绘间隔
    int redrawDelay = 66;

    int rotateDegree = 15;

    Direction rotateDirection = Direction.RIGHT;

    int rotation;

    private ScreenStateReceiver screenReceiver;

    public SpinningWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        getHolder().addCallback(this);
        // Putting the surface on top with a transparent format lets the content underneath show
        // wherever the icon is not drawn.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.zenreno.reader.R.styleable.SpinningWheel);
        // iconSrc has to be present and be a bitmap drawable, or construction fails on the cast or
        // on getBitmap.
        BitmapDrawable drawable = (BitmapDrawable) ta.getDrawable(com.zenreno.reader.R.styleable.SpinningWheel_iconSrc);
        iconBitmap = drawable.getBitmap();
        redrawDelay = ta.getInt(com.zenreno.reader.R.styleable.SpinningWheel_redrawDelay, 66);
        rotateDegree = ta.getInt(com.zenreno.reader.R.styleable.SpinningWheel_rotateDegree, 15);
        int ordinal = ta.getInt(com.zenreno.reader.R.styleable.SpinningWheel_rotateDirection, Direction.RIGHT.ordinal());
        // Any stored ordinal other than RIGHT's becomes LEFT.
        rotateDirection = (ordinal == Direction.RIGHT.ordinal() ?  Direction.RIGHT : Direction.LEFT);
        ta.recycle();

        screenReceiver = new ScreenStateReceiver(this);
    }

    /**
     * 停止线程
     */
    final void stopThread() {
        if (spinThread != null) {
            spinThread.setRunning(false);
            // Retries join until it completes and ignores interrupts, so the caller never returns
            // while the thread is still running.
            boolean isFinish = false;
            while (!isFinish) {
                try {
                    spinThread.join();
                    isFinish = true;
                } catch (InterruptedException e) {
                }
            }
        }
    }

    final void startThread(SurfaceHolder holder) {
        // A fresh thread is made each time, because a Java Thread can only be started once.
        spinThread = new WheelThread(this, holder);
        spinThread.setRunning(true);
        spinThread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only exact specs are kept. A wrap_content view with a 48x48 icon measures 48x48.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(iconBitmap.getWidth(), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(iconBitmap.getHeight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * 重绘间隔
     * @param redrawDelay
     */
    public void setRedrawDelay(int redrawDelay) {
        this.redrawDelay = redrawDelay;
    }

    /**
     * 风车每次转的角度
     * @param rotateDegree 大于 0 才生效，否则为 15
     */
    public void setRotateDegree(int rotateDegree) {
        // Zero or negative values fall back to 15.
        if (rotateDegree > 0) {
            this.rotateDegree = rotateDegree;
        } else {
            this.rotateDegree = 15;
        }

    }

    /**
     * 风车转动方向
     * @param rotateDirection
     */
    public void setRotateDirection(Direction rotateDirection) {
        this.rotateDirection = rotateDirection;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on each surfaceCreated and unregistered on each surfaceDestroyed, so the two
        // callbacks have to alternate.
        getContext().registerReceiver(screenReceiver, filter);

        startThread(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        getContext().unregisterReceiver(screenReceiver);
        stopThread();
    }
}
