/*
 * Holds a course: the kind of BmsInfo entry that fromJsonArray routes here for catalogType 1,
 * extended with an apply count, a course link, a phone, a deadline and an area. It has its own
 * CREATOR and its own Parcel layout. parseCourse fills both the inherited and the added fields
 * from one JSON object and looks up the local read state, and parseCourseList applies it to each
 * array entry. writeToParcel and CourseInfoCreator must agree on the order of the 19 values.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.LocalInfoDao;

public class CourseInfo extends BmsInfo implements Parcelable {
    /**
     * Hides BmsInfo.CREATOR, so when Android finds the field on this class it rebuilds a
     * CourseInfo with CourseInfoCreator instead of a plain BmsInfo.
     */
    public static final Creator CREATOR = new CourseInfoCreator();
    public int applyCount;
    public String area;
    public int areaCode;
    /**
     * Filled from the JSON key htmlUrl; the inherited htmlUrl field stays null on parsed courses.
     */
    public String courseUrl;
    public String deadline;
    public String phone;

    /**
     * Reads every key shown below. A missing or mistyped key makes it log the JSONException and
     * return null.
     */
    public static CourseInfo parseCourse(JSONObject jsonObject) {
        try {
            CourseInfo courseInfo = new CourseInfo();
            courseInfo.id = jsonObject.getLong("id");
            courseInfo.title = jsonObject.getString("title");
            courseInfo.summary = jsonObject.getString("summary");
            courseInfo.time = jsonObject.getString("time");
            courseInfo.iconUrl = jsonObject.getString("iconUrl");
            courseInfo.fileUrl = jsonObject.getString("fileUrl");
            courseInfo.fileType = jsonObject.getInt("fileType");
            courseInfo.commentCount = jsonObject.getInt("commentCount");
            courseInfo.viewCount = jsonObject.getInt("viewCount");
            courseInfo.applyCount = jsonObject.getInt("applyCount");
            courseInfo.courseUrl = jsonObject.getString("htmlUrl");
            courseInfo.catalogType = jsonObject.getInt("catalogType");
            courseInfo.phone = jsonObject.getString("phone");
            courseInfo.deadline = jsonObject.getString("deadline");
            courseInfo.area = jsonObject.getString("area");
            courseInfo.areaCode = jsonObject.getInt("areaCode");
            courseInfo.likeCount = jsonObject.getInt("likeCount");
            courseInfo.dislikeCount = jsonObject.getInt("dislikeCount");
            // Needs id, so it comes after all the JSON reads.
            courseInfo.isRead = LocalInfoDao.getReadState(courseInfo.id);
            return courseInfo;
        } catch (JSONException e) {
            Logger.warn(e);
            return null;
        }
    }

    public static ArrayList parseCourseList(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList(jsonArray.length());
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // Each entry is tried on its own. getJSONObject throws for a non-object element, which
            // skips that entry, and null results from parseCourse are dropped, so the list can be
            // shorter than the array.
            try {
                CourseInfo courseInfo = parseCourse(jsonArray.getJSONObject(i));
                if (courseInfo != null) {
                    arrayList.add(courseInfo);
                }
            } catch (JSONException e) {
                Logger.warn(e);
            }
        }
        return arrayList;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "CourseInfo [id=" + this.id + ", title=" + this.title + ", summary=" + this.summary + ", time=" + this.time + ", icon_url=" + this.iconUrl + ", file_url=" + this.fileUrl + ", file_type=" + this.fileType + ", comment_count=" + this.commentCount + ", view_count=" + this.viewCount + ", apply_count=" + this.applyCount + ", html_url=" + this.courseUrl + ", catalog_type=" + this.catalogType + ", phone=" + this.phone + ", deadline=" + this.deadline + ", area=" + this.area + ", area_code=" + this.areaCode + ", like_count=" + this.likeCount + ", dislike_count=" + this.dislikeCount + ", is_readed=" + this.isRead + ", extend1=" + this.extend1 + ", extend2=" + this.extend2 + "]";
    }

    /**
     * The sequence differs from BmsInfo.writeToParcel from applyCount on, so a parcel written here
     * must be read with CourseInfoCreator.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.summary);
        parcel.writeString(this.time);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.fileUrl);
        parcel.writeInt(this.fileType);
        parcel.writeInt(this.commentCount);
        parcel.writeInt(this.viewCount);
        parcel.writeInt(this.applyCount);
        parcel.writeString(this.courseUrl);
        parcel.writeInt(this.catalogType);
        parcel.writeString(this.phone);
        parcel.writeString(this.deadline);
        parcel.writeString(this.area);
        parcel.writeInt(this.areaCode);
        parcel.writeInt(this.likeCount);
        parcel.writeInt(this.dislikeCount);
        parcel.writeInt(this.isRead);
    }
}
