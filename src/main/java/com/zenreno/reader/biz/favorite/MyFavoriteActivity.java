/*
 * Lists the user's favorites through FavoriteAdapter and shows an empty-state view when the list
 * has no rows. Tapping a row opens the course or BMS detail screen for it and closes this screen.
 * Long-pressing a row asks for confirmation before DeleteConfirmListener removes it. Pause and
 * resume report page timing to MobclickAgent.
 */
package com.zenreno.reader.biz.favorite;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreno.reader.R;
import com.zenreno.reader.base.BaseActivity2;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.biz.detail.DetailBMSActivity;
import com.zenreno.reader.biz.detail.DetailCourseActivity;
import com.zenreno.reader.model.pojo.FavoriteInfo;
import com.umeng.analytics.MobclickAgent;

public class MyFavoriteActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	private ListView listView;
	/**
	 * Package-private so DeleteConfirmListener can remove rows through it.
	 */
	FavoriteAdapter adapter;

	@Override
	public void finish() {
		super.finish();
		// Applies the slide-right exit animation to every finish routed through this override.
		overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.list_content_layout);

		getTitleBar().setTitle(R.string.my_favorite);

		listView = (ListView) findViewById(android.R.id.list);

		// The empty view is added to the list's parent so setEmptyView can toggle it, and it
		// starts hidden until the adapter reports no rows.
		View emptyView = getLayoutInflater().inflate(R.layout.empty_layout,
				null);
		TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
		tv.setText(R.string.no_favorite_tip);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);

		adapter = new FavoriteAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		Object item = adapterView.getAdapter().getItem(position);
		if (item != null && item instanceof FavoriteInfo) {
			FavoriteInfo info = (FavoriteInfo) item;
			// catalog type 1 is a course, anything else opens the BMS detail
			if (info.catalogType == 1) {
				Intent intent = new Intent(this, DetailCourseActivity.class);
				intent.putExtra("course_info",
						FavoriteInfo.toCourseInfo(info));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, DetailBMSActivity.class);
				intent.putExtra("bms_info",
						FavoriteInfo.toBmsInfo(info));
				startActivity(intent);
			}
			// Uses the slide-in animation for the opened detail screen.
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.hold);
			// Calls super.finish directly, so the override's slide-out transition does not replace
			// the slide-in just set.
			super.finish();

			// For example, a course with id 12 gives btnClick`1`12`myFavorite.
			StatCollector.getInstance().increment(
					"btnClick`" + info.catalogType + "`" + info.id
							+ "`myFavorite");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view,
			int position, long id) {
		View confirmView = getLayoutInflater().inflate(R.layout.confirm_dialog,
				null);
		Button negativeBtn = (Button) confirmView
				.findViewById(R.id.negative_button);
		Button positiveBtn = (Button) confirmView
				.findViewById(R.id.positive_button);
		TextView messageTV = (TextView) confirmView
				.findViewById(R.id.message_text_view);
		messageTV.setText("确定要删除收藏吗");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(confirmView);
		AlertDialog dialog = builder.create();

		// One listener serves both buttons and tells them apart by view id, and the row position
		// is captured at long-press time.
		DeleteConfirmListener listener = new DeleteConfirmListener(this,
				dialog, position);
		negativeBtn.setOnClickListener(listener);
		positiveBtn.setOnClickListener(listener);
		// Touching outside the dialog closes it without deleting anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyFavoriteActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyFavoriteActivity");
		MobclickAgent.onResume(this);
	}
}
