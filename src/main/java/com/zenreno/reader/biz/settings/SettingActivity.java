/*
 * Settings screen that stores the 2G/3G no-image switch under the "2g3g_no_image" preference and
 * handles the cache, shortcut and feedback buttons. Each action shows a toast and increments a
 * backtick-separated counter in StatCollector. onResume and onPause report page start and end to
 * the Umeng analytics agent.
 */
package com.zenreno.reader.biz.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenreno.reader.R;
import com.zenreno.reader.base.BaseActivity;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.biz.feedback.FeedbackActivity;
import com.zenreno.reader.util.LauncherUtils;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setTitle(R.string.app_name);
		setContentView(R.layout.setting);
		SharedPreferences pref = BMSApplication.getInstance().getPreferences();
		ToggleButton noImage = (ToggleButton) findViewById(R.id.checkNoImage);
		// The stored state is applied before the listener is attached, so restoring it does not
		// fire onCheckedChanged and rewrite the preference.
		noImage.setChecked(pref.getBoolean("2g3g_no_image", false));
		noImage.setOnCheckedChangeListener(this);

		findViewById(R.id.btnClearCache).setOnClickListener(this);
		findViewById(R.id.btnCreateShortCut).setOnClickListener(this);
		findViewById(R.id.btnFeedback).setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit animation: this screen slides out to the right while the one
		// below holds still.
		this.overridePendingTransition(R.anim.hold,
				R.anim.exit_to_right);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		int i = view.getId();
		if (i == R.id.checkNoImage) {
			// commit() writes synchronously, so the new value is stored before the event below is
			// sent.
			BMSApplication
					.getInstance()
					.getPreferences()
					.edit()
					.putBoolean(
							"2g3g_no_image",
							isChecked).commit();
			if (isChecked) {
				BMSApplication.getInstance().getModuleManager()
						.sendEvent(1, null, 3);
			}
			Toast.makeText(this, "2G3G网络下不下载图片" + (isChecked ? "打开" : "关闭"),
					Toast.LENGTH_SHORT).show();
			// The key ends in the new state, so turning the switch on records "btnTurn`noPic`1`".
			StatCollector.getInstance().increment(
					"btnTurn`noPic`" + (isChecked ? 1 : 0) + "`");
		}
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.btnClearCache) {
			Toast.makeText(this, "清楚缓存", Toast.LENGTH_SHORT).show();
			StatCollector.getInstance().increment("btnClick`cleanCache``");
		} else if (i == R.id.btnCreateShortCut) {
			final String shortCutName = this.getString(R.string.app_name);
			// A count above zero means the launcher already has a shortcut with the app name for
			// this package. In that case only the 0 counter is recorded; otherwise a shortcut is
			// created and the 1 counter is recorded.
			if (LauncherUtils.countShortcuts(this, shortCutName,
					getPackageName()) > 0) {
				Toast.makeText(this, "快捷方式已添加", Toast.LENGTH_SHORT).show();
				StatCollector.getInstance().increment(
						"btnClick`createShortCut`0`");
			} else {
				LauncherUtils.createShortcut(this, shortCutName,
						R.drawable.app_icon);
				Toast.makeText(this, "已创建快捷方式", Toast.LENGTH_SHORT).show();
				StatCollector.getInstance().increment(
						"btnClick`createShortCut`1`");
			}
		} else if (i == R.id.btnFeedback) {
			startActivity(new Intent(this, FeedbackActivity.class));
			this.overridePendingTransition(R.anim.enter_from_right,
					R.anim.hold);
			StatCollector.getInstance().increment("btnClick`feedback``");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause, so each visit is reported as one page
		// session.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}

}
