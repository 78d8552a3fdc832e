/*
 * Launch activity that shows a splash and then opens BMSHomeActivity. If home is already running,
 * onCreate jumps straight there. Otherwise it sets up the splash, loads its image in the
 * background and schedules StartupReporter to move on after 1.5 s. goToHome finishes this
 * activity, and DelayedHomeTask checks that state, so home is not opened twice.
 */
package com.zenreno.reader.biz.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.util.NavBarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserGuideActivity extends Activity implements View.OnClickListener {

	private static final int[] guideImageIds = new int[] {
			R.drawable.guide_image_1, R.drawable.guide_image_2,
			R.drawable.guide_image_3 };

	View guideContainer;

	ViewPager viewPager;

	/**
	 * Read by ClearImagesTask, which skips the pages while this is null.
	 */
	List guidePages;

	/**
	 * Set only on the splash path of onCreate; SplashLoader reads the image directory from it.
	 */
	BMSApplication app;

	private View splashView;
	ImageView splashImage;
	ImageView splashLogoImage;

	private void loadSplash() {
		TaskRunner.runInBackground(new SplashLoader(this));
	}

	private void recycleImagesDelayed() {
		TaskRunner.runOnUiThread(5000, new ClearImagesTask(this));
	}

	final void goToHome() {
		Intent intent = new Intent(this, BMSHomeActivity.class);
		Intent intent2 = getIntent();
		// Extras from the launching intent are forwarded only when the activity was not relaunched
		// from the recents history.
		if (!((intent2.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)) {
			intent.putExtras(intent2);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.hold);
		// Finishing makes isFinishing() true, which stops a pending DelayedHomeTask from opening
		// home again.
		finish();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.buttonEnter) {
			recycleImagesDelayed();
			goToHome();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavBarUtils.hideNavigationBar(getWindow().getDecorView());
		if (BMSHomeActivity.isRunning) {
			// No layout or splash is set up on this path.
			TaskRunner.runOnUiThread(new HomeNavigationTask(this));
		} else {
			this.setContentView(R.layout.guide);
			this.app = (BMSApplication) getApplication();
			guideContainer = findViewById(R.id.guideContainer);
			splashView = findViewById(R.id.splashView);
			splashImage = (ImageView) findViewById(R.id.splashImage);
			splashLogoImage = (ImageView) findViewById(R.id.splashLogoImage);
			splashView.setOnTouchListener(new TouchBlocker(this));

			loadSplash();

			TaskRunner.runInBackground(1500, new StartupReporter(this));

			// Requests the application's shared WebView during the splash; the result is not kept.
			BMSApplication.getSharedWebView(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserGuideActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserGuideActivity");
		MobclickAgent.onPause(this);
	}

}
