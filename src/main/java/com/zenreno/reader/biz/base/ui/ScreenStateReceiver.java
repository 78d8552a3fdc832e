package com.zenreno.reader.biz.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Class to listen to screen state and action when screen on or off.
 */
class ScreenStateReceiver extends BroadcastReceiver {
	final SpinningWheel wheel;

	/**
	 * Constructs a ScreenStateReceiver with wheel
	 * 
	 * @param wheel
	 */
	ScreenStateReceiver(SpinningWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// When the screen turns on, drawing restarts only if the wheel is shown and no thread is
		// running. Screen off stops a running thread.
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			if (wheel.isShown()
					&& (wheel.spinThread == null || !wheel.spinThread.running)) {
				wheel.startThread(wheel.getHolder());
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			if (wheel.spinThread != null && wheel.spinThread.running) {
				wheel.stopThread();
			}
		}
	}
}
