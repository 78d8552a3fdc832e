/*
 * Holds one comment record and carries it through a Parcel. The record has ids for the comment,
 * its user, its content and replyTo, plus the text, time and vote counts. The class has no parser
 * of its own, so its fields are either assigned directly or read back by CommentInfoCreator. That
 * creator must consume the 11 values writeToParcel writes, in the same order.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo implements Parcelable {
    public static final Creator CREATOR = new CommentInfoCreator();
    public int approveCount;
    public String comment;
    public long contentId;
    public int extend1;
    public String extend2;
    public long id;
    public int opposeCount;
    public long replyTo;
    public String time;
    public int verify;
    public long userId;

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "CommentInfo [id=" + this.id + ", user_id=" + this.userId + ", content_id=" + this.contentId + ", comment=" + this.comment + ", reply_to=" + this.replyTo + ", time=" + this.time + ", approve_count=" + this.approveCount + ", oppose_count=" + this.opposeCount + ", verify=" + this.verify + ", extend1=" + this.extend1 + ", extend2=" + this.extend2 + "]";
    }

    /**
     * Longs and ints must be read back with the matching readLong or readInt; mixing them
     * misaligns every later value.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeLong(this.userId);
        parcel.writeLong(this.contentId);
        parcel.writeString(this.comment);
        parcel.writeLong(this.replyTo);
        parcel.writeString(this.time);
        parcel.writeInt(this.approveCount);
        parcel.writeInt(this.opposeCount);
        parcel.writeInt(this.verify);
        parcel.writeInt(this.extend1);
        parcel.writeString(this.extend2);
    }
}
