package com.zenreno.reader.biz.welcome;

class DelayedHomeTask implements Runnable {

	DelayedHomeTask(StartupReporter startupReporter) {
		this.startupReporter = startupReporter;
	}

	final StartupReporter startupReporter;

	@Override
	public void run() {
		startupReporter.activity
				.goToHome();
	}

}
