/*
 * Holds one ad entry parsed from a JSON array and carried between Android components through a
 * Parcel. parseActiveList builds the entries, drops any whose expiry has passed and sorts the rest
 * with AdInfoIndexComparator. writeToParcel and AdInfoCreator.createFromParcel must handle the
 * same 11 values in the same order.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenreno.reader.module.log.Logger;

public class AdInfo implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel; here
     * it is an AdInfoCreator.
     */
    public static final Parcelable.Creator CREATOR = new AdInfoCreator();
    public long id;
    public int linkType;
    public String url;
    public String iconUrl;
    public int index;
    public String title;
    /**
     * validTime and expiredTime hold the text of the JSON values; parseActiveList also reads
     * expiredTime as a number for its expiry test.
     */
    public String validTime;
    public String expiredTime;
    public int catalog;
    /**
     * parseActiveList does not set extend1 and extend2, so parsed ads keep 0 and null; only a
     * Parcel carries values for them.
     */
    public int extend1;
    public String extend2;

    // Keeps only ads that have not expired yet, ordered by their index.
    public static List parseActiveList(int catalog, JSONArray jsonArray) {
        List arrayList = new ArrayList();
        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The expiry is compared in milliseconds against System.currentTimeMillis and must
                // be strictly greater, so an ad expiring at exactly the current millisecond is
                // dropped. Example: with the clock at 5000, entries expiring at 4000, at 9000
                // (index 2) and at 7000 (index 1) yield the index-1 entry and then the index-2
                // entry.
                long expiredAt = jsonObject.getLong("expiredTime");
                Logger.debug("AdInfo# JSONArrayTolist: " + (expiredAt > System.currentTimeMillis()));
                if (expiredAt > System.currentTimeMillis()) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.id = jsonObject.getLong("id");
                    adInfo.iconUrl = jsonObject.getString("iconUrl");
                    adInfo.url = jsonObject.getString("url");
                    adInfo.linkType = jsonObject.getInt("linkType");
                    adInfo.title = jsonObject.getString("title");
                    adInfo.expiredTime = jsonObject.getString("expiredTime");
                    adInfo.validTime = jsonObject.getString("validTime");
                    // catalog comes from the caller, not from the JSON entry.
                    adInfo.catalog = catalog;
                    adInfo.index = jsonObject.getInt("index");
                    arrayList.add(adInfo);
                }
            }
            // With zero or one entry there is nothing to sort. Collections.sort is stable, so ads
            // with equal index keep their JSON order.
            if (arrayList.size() > 1) {
                Collections.sort(arrayList, new AdInfoIndexComparator());
            }
        } catch (JSONException e) {
            Logger.warn(e);
        }
        return arrayList;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "AdInfo [id=" + this.id + ", link_type=" + this.linkType + ", url=" + this.url + ", icon_url=" + this.iconUrl + ", index=" + this.index + ", title=" + this.title + ", valid_time=" + this.validTime + ", expired_time=" + this.expiredTime + ", catalog=" + this.catalog + ", extend1=" + this.extend1 + ", extend2=" + this.extend2 + "]";
    }

    /**
     * AdInfoCreator reads these 11 values back in exactly this order, so adding or reordering a
     * value means changing both.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.linkType);
        parcel.writeString(this.url);
        parcel.writeString(this.iconUrl);
        parcel.writeInt(this.index);
        parcel.writeString(this.title);
        parcel.writeString(this.validTime);
        parcel.writeString(this.expiredTime);
        parcel.writeInt(this.catalog);
        parcel.writeInt(this.extend1);
        parcel.writeString(this.extend2);
    }
}
