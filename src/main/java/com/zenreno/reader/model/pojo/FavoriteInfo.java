/*
 * Holds a copy of a BmsInfo or CourseInfo, keeping the shared fields plus the course-only phone,
 * deadline and area. Four static converters map between the types: fromBmsInfo and fromCourseInfo
 * build a FavoriteInfo, and toBmsInfo and toCourseInfo turn one back. The course link is kept in
 * htmlUrl here and is mapped to and from CourseInfo.courseUrl. writeToParcel writes 13 values that
 * FavoriteInfoCreator reads back in the same order.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteInfo implements Parcelable {
    public static final Creator CREATOR = new FavoriteInfoCreator();
    public String area;
    public int areaCode;
    public int catalogType;
    public String deadline;
    public int extend1;
    public String extend2;
    public int fileType;
    public String fileUrl;
    public String htmlUrl;
    public long id;
    public String iconUrl;
    public String phone;
    public String summary;
    public String time;
    public String title;

    /**
     * Copies 15 fields. The comment, view, apply, like and dislike counts and isRead are not held
     * here, so the result has them at 0.
     */
    public static CourseInfo toCourseInfo(FavoriteInfo favoriteInfo) {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.id = favoriteInfo.id;
        courseInfo.title = favoriteInfo.title;
        courseInfo.summary = favoriteInfo.summary;
        courseInfo.time = favoriteInfo.time;
        courseInfo.iconUrl = favoriteInfo.iconUrl;
        courseInfo.fileUrl = favoriteInfo.fileUrl;
        courseInfo.fileType = favoriteInfo.fileType;
        // htmlUrl maps onto courseUrl, which leaves the inherited htmlUrl of the new CourseInfo
        // null.
        courseInfo.courseUrl = favoriteInfo.htmlUrl;
        courseInfo.catalogType = favoriteInfo.catalogType;
        courseInfo.phone = favoriteInfo.phone;
        courseInfo.deadline = favoriteInfo.deadline;
        courseInfo.area = favoriteInfo.area;
        courseInfo.areaCode = favoriteInfo.areaCode;
        courseInfo.extend1 = favoriteInfo.extend1;
        courseInfo.extend2 = favoriteInfo.extend2;
        return courseInfo;
    }

    /**
     * phone, deadline, area and areaCode are not read, so they stay null and 0; the source's
     * counts and isRead are not carried either.
     */
    public static FavoriteInfo fromBmsInfo(BmsInfo bmsInfo) {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.id = bmsInfo.id;
        favoriteInfo.title = bmsInfo.title;
        favoriteInfo.summary = bmsInfo.summary;
        favoriteInfo.time = bmsInfo.time;
        favoriteInfo.iconUrl = bmsInfo.iconUrl;
        favoriteInfo.fileUrl = bmsInfo.fileUrl;
        favoriteInfo.fileType = bmsInfo.fileType;
        // On a CourseInfo built by parseCourse, htmlUrl is null and the link sits in courseUrl;
        // only fromCourseInfo carries that link over.
        favoriteInfo.htmlUrl = bmsInfo.htmlUrl;
        favoriteInfo.catalogType = bmsInfo.catalogType;
        favoriteInfo.extend1 = bmsInfo.extend1;
        favoriteInfo.extend2 = bmsInfo.extend2;
        return favoriteInfo;
    }

    /**
     * Also copies the course-only fields. Paired with toCourseInfo, this keeps the link, phone,
     * deadline and area through a round trip, while the counts and isRead come back as 0.
     */
    public static FavoriteInfo fromCourseInfo(CourseInfo courseInfo) {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.id = courseInfo.id;
        favoriteInfo.title = courseInfo.title;
        favoriteInfo.summary = courseInfo.summary;
        favoriteInfo.time = courseInfo.time;
        favoriteInfo.iconUrl = courseInfo.iconUrl;
        favoriteInfo.fileUrl = courseInfo.fileUrl;
        favoriteInfo.fileType = courseInfo.fileType;
        favoriteInfo.htmlUrl = courseInfo.courseUrl;
        favoriteInfo.catalogType = courseInfo.catalogType;
        favoriteInfo.phone = courseInfo.phone;
        favoriteInfo.deadline = courseInfo.deadline;
        favoriteInfo.area = courseInfo.area;
        favoriteInfo.areaCode = courseInfo.areaCode;
        favoriteInfo.extend1 = courseInfo.extend1;
        favoriteInfo.extend2 = courseInfo.extend2;
        return favoriteInfo;
    }

    /**
     * The result is a plain BmsInfo even if the favorite came from a course. phone, deadline and
     * area are dropped, and the counts and isRead are 0.
     */
    public static BmsInfo toBmsInfo(FavoriteInfo favoriteInfo) {
        BmsInfo bmsInfo = new BmsInfo();
        bmsInfo.id = favoriteInfo.id;
        bmsInfo.title = favoriteInfo.title;
        bmsInfo.summary = favoriteInfo.summary;
        bmsInfo.time = favoriteInfo.time;
        bmsInfo.iconUrl = favoriteInfo.iconUrl;
        bmsInfo.fileUrl = favoriteInfo.fileUrl;
        bmsInfo.fileType = favoriteInfo.fileType;
        bmsInfo.htmlUrl = favoriteInfo.htmlUrl;
        bmsInfo.catalogType = favoriteInfo.catalogType;
        bmsInfo.extend1 = favoriteInfo.extend1;
        bmsInfo.extend2 = favoriteInfo.extend2;
        return bmsInfo;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "FavoriteInfo [id=" + this.id + ", title=" + this.title + ", summary=" + this.summary + ", time=" + this.time + ", icon_url=" + this.iconUrl + ", file_url=" + this.fileUrl + ", file_type=" + this.fileType + ", html_url=" + this.htmlUrl + ", catalog_type=" + this.catalogType + ", phone=" + this.phone + ", deadline=" + this.deadline + ", area=" + this.area + ", area_code=" + this.areaCode + ", extend1=" + this.extend1 + ", extend2=" + this.extend2 + "]";
    }

    /**
     * This order is the contract with FavoriteInfoCreator; any value added or moved here must
     * change there too.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.summary);
        parcel.writeString(this.time);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.fileUrl);
        parcel.writeInt(this.fileType);
        parcel.writeString(this.htmlUrl);
        parcel.writeInt(this.catalogType);
        parcel.writeString(this.phone);
        parcel.writeString(this.deadline);
        parcel.writeString(this.area);
        parcel.writeInt(this.areaCode);
    }
}
