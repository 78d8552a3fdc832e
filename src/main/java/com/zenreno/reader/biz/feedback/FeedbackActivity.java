package com.zenreno.reader.biz.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.base.BaseActivity;
import com.zenreno.reader.biz.stat.StatCollector;

/**
 * Feedback screen opened from Settings: a text and an address for a reply. The app's API has no
 * feedback call, so the feedback is sent to /stat at once as one stat record keyed "feedback".
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setTitle(R.string.setting_feedback);
		setContentView(R.layout.activity_feedback);
		findViewById(R.id.feedback_submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String content = ((EditText) findViewById(R.id.feedback_content_et)).getText().toString();
		String email = ((EditText) findViewById(R.id.feedback_email_et)).getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		StatCollector.getInstance().recordAndFlush("feedback`" + content + "`" + email + "`", true);
		Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
		finish();
	}
}
