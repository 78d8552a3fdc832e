/*
 * Backs the list in MyCourseActivity with the user's saved courses. CourseLoadTask loads the list
 * in the background when the adapter is created and again on each bus event of type 4.
 * removeCourse drops a row from the screen at once and deletes it from storage afterwards through
 * CourseDeleteTask. Rows are built with a view holder and show the read title color.
 */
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
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.pojo.CourseInfo;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;
import com.zenreno.reader.util.CommonUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyCourseAdapter extends BaseAdapter implements EventListener {

    /**
     * A CopyOnWriteArrayList, so list-view reads that overlap writes from other threads don't
     * throw ConcurrentModificationException.
     */
    protected List courses;

    private MyCourseActivity activity;
    private LayoutInflater inflater;

    public MyCourseAdapter(MyCourseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        courses = new CopyOnWriteArrayList();
        loadCourses();
        // Registers on the app-wide bus for event type 4, which makes onEvent reload the courses.
        BMSApplication.getInstance().getModuleManager().register(
                4, this);
    }

    private void loadCourses() {
        TaskRunner.runInBackground(new CourseLoadTask(this));
    }

    /**
     * The course is removed from memory first and the view notified, so the row disappears at
     * once; the storage delete follows in the background. The returned course feeds the delete
     * statistic. A position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public CourseInfo removeCourse(int position) {
        CourseInfo info = (CourseInfo) courses.remove(position);
        notifyDataSetChanged();
        TaskRunner.runInBackground(new CourseDeleteTask(this, info));
        return info;
    }

    @Override
    public void onEvent(BusEvent event) {
        switch (event.type) {
        case 4:
            loadCourses();
            break;

        default:
            break;
        }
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
        // The course id serves as the row id.
        return ((CourseInfo) courses.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder kept in the tag
        // holds the child views, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_list_item, null);
            holder = new CourseViewHolder(this);
            holder.cover = (ImageView) convertView.findViewById(R.id.image_bms_logo);
            holder.title = (TextView) convertView.findViewById(R.id.text_bms_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.text_bms_subtitle);
            holder.time = (TextView) convertView.findViewById(R.id.text_bms_time);
            // Each row gets the read title color once, when it is created.
            holder.title.setTextColor(activity.getResources().getColor(R.color.title_text_color_read));
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        CourseInfo info = (CourseInfo) courses.get(position);
        // The cover loads asynchronously through the shared ImageLoader with the app's display
        // options.
        ImageLoader.getInstance().displayImage(
                info.iconUrl, holder.cover, BMSApplication
                        .getInstance().getImageOptions());
        holder.title.setText(info.title);
        holder.subtitle.setText(info.summary);
        // time must be a numeric string. Long.parseLong throws NumberFormatException
        // otherwise.
        holder.time.setText(CommonUtils.formatRelativeTime(Long
                .parseLong(info.time)));
        return convertView;
    }
    
}
