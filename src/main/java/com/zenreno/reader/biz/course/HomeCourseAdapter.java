package com.zenreno.reader.biz.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.home.BMSHomeActivity;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.util.LocalInfoDao;
import com.zenreno.reader.util.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter for class lists in home screen.
 * 
 */
public class HomeCourseAdapter extends BaseAdapter implements EventListener {
	/**
	 * Shows course rows, registering at construction for event 9 to mark courses read.
	 */
	private BMSHomeActivity activity;
	private LayoutInflater inflater;
	protected List courses;

	/**
	 * Constructs an instance of the Adapter.
	 * 
	 * @param activity
	 */
	public HomeCourseAdapter(BMSHomeActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// MarkReadTask iterates this list on a background thread. A CopyOnWriteArrayList iterates
		// a snapshot, so concurrent setCourses or appendCourses never throw
		// ConcurrentModificationException.
		courses = new CopyOnWriteArrayList();

		BMSApplication.getInstance().getModuleManager()
				.register(9, this);
	}

	/**
	 * Get the course info list which the course list view holder.
	 * 
	 * @return the course list.
	 */
	public List getCourses() {
		return courses;
	}

	/**
	 * Mark the course info read status.
	 * 
	 * @param courseInfo
	 *            CourseInfo oject
	 */
	public void markCourseRead(CourseInfo courseInfo) {
		// Steps run in order: update memory and redraw, persist through LocalInfoDao, then send
		// event 8. This adapter listens to 9, not 8, so its own event does not loop back.
		courseInfo.isRead = 1;
		notifyDataSetChanged();

		LocalInfoDao.markRead(courseInfo.id);

		BMSApplication.getInstance().getModuleManager()
				.sendEvent(8, Long.valueOf(courseInfo.id));

	}

	/**
	 * Handles events from the module manager.
	 */
	@Override
	public void onEvent(BusEvent event) {
		int what = event.type;
		switch (what) {
		case 9:
			// Read state update from the module manager.
			final long courseId = (Long) event.data;
			TaskRunner.runInBackground(new MarkReadTask(this, courseId));
			break;
		}
	}

	/**
	 * Append a set of course info to the list.
	 * 
	 * @param courses
	 */
	public void appendCourses(List courses) {
		this.courses.addAll(courses);
		notifyDataSetChanged();
	}

	/**
	 * Set the course info list instance.
	 * 
	 * @param courses
	 *            course info list.
	 */
	public void setCourses(List courses) {
		// Clearing keeps the same list instance, so references from getCourses() stay valid.
		// Passing that list itself empties it before the copy.
		this.courses.clear();
		appendCourses(courses);
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the course id, not the position.
		return ((CourseInfo) courses.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeCourseHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_class, null);
			holder = new HomeCourseHolder(this);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.course_cover);
			holder.title = (TextView) convertView
					.findViewById(R.id.course_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.course_subtitle);
			holder.time = (TextView) convertView.findViewById(R.id.course_time);
			convertView.setTag(holder);
		} else {
			holder = (HomeCourseHolder) convertView.getTag();
		}

		final CourseInfo courseInfo = (CourseInfo) courses.get(position);

		ImageLoader.getInstance().displayImage(courseInfo.iconUrl, holder.cover,
				BMSApplication.getInstance().getImageOptions());
		holder.title.setText(courseInfo.title);
		holder.subtitle.setText(courseInfo.summary);
		// time must be a numeric string, or parseLong throws NumberFormatException.
		holder.time.setText(CommonUtils.formatRelativeTime(Long
				.parseLong(courseInfo.time)));

		// isRead 1 selects ColorGr; anything else gets ColorC1. Both branches set a color
		// because rows are recycled.
		if (courseInfo.isRead == 1) {
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.ColorGr));
		} else {
			holder.title.setTextColor(activity.getResources().getColor(
					R.color.ColorC1));
		}

		return convertView;
	}
}
