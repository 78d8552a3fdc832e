/*
 * Rebuilds BmsInfo objects from a Parcel for BmsInfo.CREATOR, reading the 16 values in the order
 * BmsInfo.writeToParcel wrote them.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class BmsInfoCreator implements Parcelable.Creator {
    BmsInfoCreator() {
    }

    /**
     * Always yields a plain BmsInfo. A CourseInfo is parcelled through its own CREATOR, whose
     * layout differs from this one after viewCount, so neither format can be read with the other's
     * creator.
     */
    public BmsInfo createFromParcel(Parcel parcel) {
        BmsInfo bmsInfo = new BmsInfo();
        bmsInfo.id = parcel.readLong();
        bmsInfo.title = parcel.readString();
        bmsInfo.summary = parcel.readString();
        bmsInfo.time = parcel.readString();
        bmsInfo.iconUrl = parcel.readString();
        bmsInfo.fileUrl = parcel.readString();
        bmsInfo.fileType = parcel.readInt();
        bmsInfo.commentCount = parcel.readInt();
        bmsInfo.viewCount = parcel.readInt();
        bmsInfo.htmlUrl = parcel.readString();
        bmsInfo.catalogType = parcel.readInt();
        bmsInfo.likeCount = parcel.readInt();
        bmsInfo.dislikeCount = parcel.readInt();
        bmsInfo.isRead = parcel.readInt();
        bmsInfo.extend1 = parcel.readInt();
        bmsInfo.extend2 = parcel.readString();
        return bmsInfo;
    }

    public BmsInfo[] newArray(int i) {
        return new BmsInfo[i];
    }
}
