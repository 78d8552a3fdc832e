/*
 * Shows the areas in a list bound to a side bar and loads them with a background task. It returns
 * the tapped AreaInfo to the caller as extra "selected_area" with result code 1, then finishes.
 * Loading runs in AreaLoadTask off the main thread, then AreaListUpdateTask on the main thread,
 * which fills areaAdapter through this activity.
 */
package com.zenreno.reader.biz.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.base.BaseActivity;
import com.zenreno.reader.biz.base.ui.SideBar;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.AreaInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity for choose area.
 * 
 */
public class ChooseAreaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * This is read by AreaListUpdateTask through the load task, so it must be assigned before
	 * loadAreas starts the background task, as initViews does.
	 */
	AreaAdapter areaAdapter;

	/**
	 * Initialize views.
	 */
	private void initViews() {
		ListView listView = (ListView) findViewById(android.R.id.list);
		areaAdapter = new AreaAdapter(this);
		listView.setAdapter(areaAdapter);
		listView.setOnItemClickListener(this);

		// Bind the side bar to the list.
		SideBar sideBar = (SideBar) findViewById(R.id.side_bar);
		TextView sideText = (TextView) findViewById(R.id.side_text);
		sideBar.setListView(listView);
		sideBar.setTextView(sideText);

		loadAreas();
	}

	/**
	 * Load area list in background.
	 */
	private void loadAreas() {
		TaskRunner.runInBackground(new AreaLoadTask(this));
	}

	@Override
	public void finish() {
		super.finish();
		// Setting the transition after super.finish() makes every exit, including the result path
		// from an item click, slide back out to the right.
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_area);
		getTitleBar().setTitle(R.string.title_choose_area);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Items that are not AreaInfo are ignored, which leaves the activity open with no result
		// set.
		Object object = parent.getAdapter().getItem(position);
		if (object != null && object instanceof AreaInfo) {
			AreaInfo area = (AreaInfo) object;

			Intent data = new Intent();
			data.putExtra("selected_area", area);
			setResult(1, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseAreaActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseAreaActivity");
		MobclickAgent.onResume(this);
	}
}
