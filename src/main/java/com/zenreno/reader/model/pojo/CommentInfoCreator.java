/*
 * Rebuilds CommentInfo objects from a Parcel for CommentInfo.CREATOR, reading the 11 values in the
 * order CommentInfo.writeToParcel wrote them.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentInfoCreator implements Parcelable.Creator {
    CommentInfoCreator() {
    }

    /**
     * The reads start with id, userId and contentId as longs, then comment as a string, then
     * replyTo as a long. This order follows the writer, not the field declarations.
     */
    public CommentInfo createFromParcel(Parcel parcel) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.id = parcel.readLong();
        commentInfo.userId = parcel.readLong();
        commentInfo.contentId = parcel.readLong();
        commentInfo.comment = parcel.readString();
        commentInfo.replyTo = parcel.readLong();
        commentInfo.time = parcel.readString();
        commentInfo.approveCount = parcel.readInt();
        commentInfo.opposeCount = parcel.readInt();
        commentInfo.verify = parcel.readInt();
        commentInfo.extend1 = parcel.readInt();
        commentInfo.extend2 = parcel.readString();
        return commentInfo;
    }

    public CommentInfo[] newArray(int i) {
        return new CommentInfo[i];
    }
}
