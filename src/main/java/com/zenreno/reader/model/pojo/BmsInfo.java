/*
 * Holds one content item from a JSON feed, with its links, counts and local read state, and
 * carries it through a Parcel. fromJsonArray walks a JSON array and, for each entry, picks
 * CourseInfo.parseCourse or fromJsonObject by catalogType. Both parsers fill the shared fields and
 * ask LocalInfoDao for the read state by id. writeToParcel writes 16 values that BmsInfoCreator
 * reads back in the same order.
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

public class BmsInfo implements Parcelable {
    public static final Creator CREATOR = new BmsInfoCreator();
    public int catalogType;
    public int commentCount;
    public int dislikeCount;
    /**
     * fromJsonObject does not set extend1 and extend2; they keep 0 and null unless they are
     * assigned elsewhere or read from a Parcel.
     */
    public int extend1;
    public String extend2;
    public int fileType;
    public String fileUrl;
    public String htmlUrl;
    public long id;
    public String iconUrl;
    /**
     * Not part of the JSON; it is filled from LocalInfoDao.getReadState for the item id.
     */
    public int isRead;
    public int likeCount;
    public String summary;
    public String time;
    public String title;
    public int viewCount;

    /**
     * Every listed key must be present and of the right type. Otherwise getString or getInt
     * throws, and the method logs and returns null instead of a partial object.
     */
    public static BmsInfo fromJsonObject(JSONObject jsonObject) {
        try {
            BmsInfo bmsInfo = new BmsInfo();
            bmsInfo.id = jsonObject.getLong("id");
            bmsInfo.title = jsonObject.getString("title");
            bmsInfo.summary = jsonObject.getString("summary");
            bmsInfo.time = jsonObject.getString("time");
            bmsInfo.iconUrl = jsonObject.getString("iconUrl");
            bmsInfo.fileUrl = jsonObject.getString("fileUrl");
            bmsInfo.fileType = jsonObject.getInt("fileType");
            bmsInfo.commentCount = jsonObject.getInt("commentCount");
            bmsInfo.viewCount = jsonObject.getInt("viewCount");
            bmsInfo.htmlUrl = jsonObject.getString("htmlUrl");
            bmsInfo.catalogType = jsonObject.getInt("catalogType");
            bmsInfo.likeCount = jsonObject.getInt("likeCount");
            bmsInfo.dislikeCount = jsonObject.getInt("dislikeCount");
            // Runs last because it needs id, which is set first.
            bmsInfo.isRead = LocalInfoDao.getReadState(bmsInfo.id);
            return bmsInfo;
        } catch (JSONException e) {
            Logger.warn(e);
            return null;
        }
    }

    // Entries of catalog type 1 are courses and are parsed as CourseInfo.
    public static ArrayList fromJsonArray(JSONArray jsonArray) {
        // Presized to the array length; the result can be shorter because failed entries are left
        // out.
        ArrayList arrayList = new ArrayList(jsonArray.length());
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                BmsInfo info;
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A missing catalogType throws here, so that entry is skipped before either parser
                // runs. Elements of the result can therefore be CourseInfo or plain BmsInfo.
                if (jsonObject.getInt("catalogType") == 1) {
                    info = CourseInfo.parseCourse(jsonObject);
                } else {
                    info = fromJsonObject(jsonObject);
                }
                // Both parsers return null after logging a JSONException, so this check drops
                // those entries instead of adding nulls.
                if (info != null) {
                    arrayList.add(info);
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
        return "BmsInfo [_id=" + this.id + ", title=" + this.title + ", summary=" + this.summary + ", time=" + this.time + ", icon_url=" + this.iconUrl + ", file_url=" + this.fileUrl + ", file_type=" + this.fileType + ", comment_count=" + this.commentCount + ", view_count=" + this.viewCount + ", html_url=" + this.htmlUrl + ", catalog_type=" + this.catalogType + ", like_count=" + this.likeCount + ", dislike_count=" + this.dislikeCount + ", is_readed=" + this.isRead + ", extend1=" + this.extend1 + ", extend2=" + this.extend2 + "]";
    }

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
        parcel.writeString(this.htmlUrl);
        parcel.writeInt(this.catalogType);
        parcel.writeInt(this.likeCount);
        parcel.writeInt(this.dislikeCount);
        parcel.writeInt(this.isRead);
        parcel.writeInt(this.extend1);
        parcel.writeString(this.extend2);
    }
}
