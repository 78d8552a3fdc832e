package com.zenreno.reader.biz.welcome;

class DelayedHomeTask implements Runnable {

	DelayedHomeTask(StartupReporter startupReporter) {
		this.startupReporter = startupReporter;
	}

	final StartupReporter startupReporter;

	@Override
	public void run() {
		// Enter or back has already closed the splash: home is not opened again.
		if (!startupReporter.activity.isFinishing()) {
			startupReporter.activity
					.goToHome();
		}
	}

}
