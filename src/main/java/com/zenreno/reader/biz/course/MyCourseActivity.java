/*
 * Lists the applied courses with an empty-state view, opens a course's detail screen on tap, and
 * offers deletion on long press. A tap starts the detail activity, closes this screen and records
 * a click statistic. A long press shows a confirm dialog whose two buttons share a
 * DeleteCourseClickListener bound to the dialog and the pressed position.
 */
package com.zenreno.reader.biz.course;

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
import com.zenreno.reader.biz.detail.DetailCourseActivity;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity for apply courses lists.
 * 
 */
public class MyCourseActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView listView;
	MyCourseAdapter adapter;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_slide_in_left,
				R.anim.activity_slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course);
		getTitleBar().setTitle(R.string.title_my_course);
		listView = (ListView) findViewById(android.R.id.list);
		// The empty view has to be attached to the list's parent layout to be drawn. It starts
		// GONE, and setEmptyView then shows it in place of the list whenever the adapter reports
		// no items.
		View emptyView = getLayoutInflater().inflate(R.layout.empty_course,
				null);
		((TextView) emptyView.findViewById(R.id.empty_msg))
				.setText(R.string.no_course_found_home);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		adapter = new MyCourseAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object object = parent.getAdapter().getItem(position);
		// Only CourseInfo items act, and the whole object is passed to the detail screen as extra
		// "course_info".
		if (object != null && object instanceof CourseInfo) {
			CourseInfo courseInfo = (CourseInfo) object;
			Intent intent = new Intent(this, DetailCourseActivity.class);
			intent.putExtra("course_info", courseInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_slide_in_right,
					R.anim.slide_out_left);
			// super.finish() bypasses this class's finish(), so the slide-out transition set above
			// is not overridden. A statistics key is then recorded, joining catalogType, id and
			// "myCourse" with backticks.
			super.finish();

			// Collect statistics.
			StatCollector.getInstance().increment(
					"btnClick`" + courseInfo.catalogType + "`" + courseInfo.id
							+ "`myCourse");
		}
	}

	/**
	 * Returning true consumes the long press, so the normal item click does not also fire for the
	 * same touch.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Show delete confirm dialog.
		View viewLayout = getLayoutInflater().inflate(R.layout.dialog_delete,
				null);
		Button btnDelete = (Button) viewLayout.findViewById(R.id.btn_delete);
		Button btnCancel = (Button) viewLayout.findViewById(R.id.btn_cancel);
		TextView msg = (TextView) viewLayout.findViewById(R.id.dialog_msg_txt);
		msg.setText("确定要删除活动吗");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(viewLayout);
		final AlertDialog dialog = builder.create();

		// One listener is set on both the delete and the cancel button. It receives the dialog and
		// the pressed position, so acting on the choice and dismissing the dialog are left to it.
		DeleteCourseClickListener listener = new DeleteCourseClickListener(
				this, dialog, position);
		btnDelete.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		// Touching outside cancels the dialog without going through either button's listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCourseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCourseActivity");
		MobclickAgent.onResume(this);
	}
}
