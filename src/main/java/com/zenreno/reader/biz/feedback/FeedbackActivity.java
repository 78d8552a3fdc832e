package com.zenreno.reader.biz.feedback;

import android.os.Bundle;

import com.zenreno.reader.R;
import com.zenreno.reader.base.BaseActivity;

/**
 * Feedback screen opened from Settings; in its plainest form, a screen under the app's title bar.
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setTitle(R.string.setting_feedback);
	}
}
