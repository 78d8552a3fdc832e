/*
 * Rebuilds CourseInfo objects from a Parcel for CourseInfo.CREATOR, reading the 19 values in the
 * order CourseInfo.writeToParcel wrote them, including the inherited BmsInfo fields.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseInfoCreator implements Parcelable.Creator {
    CourseInfoCreator() {
    }

    /**
     * applyCount is read between viewCount and courseUrl, and isRead comes last. Moving either in
     * the writer without moving it here would shift every later value. extend1 and extend2 are not
     * read, so they stay 0 and null.
     */
    public CourseInfo createFromParcel(Parcel parcel) {
        CourseInfo courseInfo = new CourseInfo();
        courseInfo.id = parcel.readLong();
        courseInfo.title = parcel.readString();
        courseInfo.summary = parcel.readString();
        courseInfo.time = parcel.readString();
        courseInfo.iconUrl = parcel.readString();
        courseInfo.fileUrl = parcel.readString();
        courseInfo.fileType = parcel.readInt();
        courseInfo.commentCount = parcel.readInt();
        courseInfo.viewCount = parcel.readInt();
        courseInfo.applyCount = parcel.readInt();
        courseInfo.courseUrl = parcel.readString();
        courseInfo.catalogType = parcel.readInt();
        courseInfo.phone = parcel.readString();
        courseInfo.deadline = parcel.readString();
        courseInfo.area = parcel.readString();
        courseInfo.areaCode = parcel.readInt();
        courseInfo.likeCount = parcel.readInt();
        courseInfo.dislikeCount = parcel.readInt();
        courseInfo.isRead = parcel.readInt();
        return courseInfo;
    }

    public CourseInfo[] newArray(int i) {
        return new CourseInfo[i];
    }
}
