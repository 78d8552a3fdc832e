/*
 * Runs a low-priority daemon drawing loop that, while running is true, locks the surface canvas,
 * clears it, advances the wheel's rotation by rotateDegree in its rotateDirection, and draws
 * iconBitmap rotated about its own centre before posting the frame. The rotation state lives on
 * the SpinningWheel and is changed here each frame. The loop sleeps so that each frame takes about
 * redrawDelay milliseconds.
 */
package com.zenreno.reader.biz.base.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

/**
 * Wheel drawing thread.
 */
class WheelThread extends Thread {
	final SpinningWheel wheel;
	private SurfaceHolder holder;
	/**
	 * This is volatile so that a setRunning(false) call from another thread is seen by the loop,
	 * which then stops after its current frame.
	 */
	volatile boolean running;

	public WheelThread(SpinningWheel wheel, SurfaceHolder holder) {
		this.wheel = wheel;
		this.holder = holder;

		setName(SpinningWheel.class.getSimpleName());
		setPriority(Thread.MIN_PRIORITY);
		setDaemon(true);
	}

	/**
	 * Draw wheel with the canvas.
	 * 
	 * @param c
	 */
	private void drawFrame(Canvas c) {
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// Change the rotation of the wheel icon.
		if (wheel.rotateDirection == Direction.RIGHT) {
			wheel.rotation += wheel.rotateDegree;
			// Wrap example: with rotateDegree 10, a rotation of 360 becomes 370, which is over
			// 360, so it restarts at 10 rather than growing without bound.
			if (wheel.rotation > 360) {
				wheel.rotation = wheel.rotateDegree;
			}
		} else {
			wheel.rotation -= wheel.rotateDegree;
			if (wheel.rotation < -360) {
				wheel.rotation = -wheel.rotateDegree;
			}
		}

		// Draw icon at specified ratation.
		int cx = wheel.iconBitmap.getWidth() / 2;
		int cy = wheel.iconBitmap.getHeight() / 2;
		c.rotate(wheel.rotation, cx, cy);
		c.drawBitmap(wheel.iconBitmap, 0, 0, wheel.paint);
	}

	/**
	 * Change thread running state.
	 * 
	 * @param run
	 */
	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		Canvas c;
		while (running) {
			long frameTime = System.currentTimeMillis();
			c = null;

			// Draw frame.
			try {
				c = holder.lockCanvas();
				if (c != null) {
					synchronized (holder) {
						drawFrame(c);
					}
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Pause between frames.
			frameTime = System.currentTimeMillis() - frameTime;
			if (frameTime < wheel.redrawDelay) {
				try {
					sleep(wheel.redrawDelay - frameTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
