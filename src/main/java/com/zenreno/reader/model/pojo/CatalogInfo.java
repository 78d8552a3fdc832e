/*
 * Holds one catalog entry (id, type, name) parsed from a JSON array and carried through a Parcel.
 * listFromJson fills id, catalogType and catalogName for each entry. writeToParcel writes those
 * three values, and CatalogInfoCreator reads them back in the same order.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenreno.reader.module.log.Logger;

public class CatalogInfo implements Parcelable {
    public static final Creator CREATOR = new CatalogInfoCreator();
    public String catalogName;
    public int catalogType;
    /**
     * listFromJson does not set extend1 and extend2, so parsed entries hold 0 and null.
     */
    public int extend1;
    public String extend2;
    public long id;

    public static ArrayList listFromJson(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList(jsonArray.length());
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // The try sits inside the loop, so an entry missing one of the three keys is logged
            // and skipped without stopping the rest.
            try {
                CatalogInfo catalogInfo = new CatalogInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                catalogInfo.id = (long) jsonObject.getInt("id");
                catalogInfo.catalogType = jsonObject.getInt("catalogType");
                catalogInfo.catalogName = jsonObject.getString("catalogName");
                arrayList.add(catalogInfo);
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
        return "CatalogInfo [id=" + this.id + ", catalog_type=" + this.catalogType + ", catalog_name=" + this.catalogName + ", extend1=" + this.extend1 + ", extend2=" + this.extend2 + "]";
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.catalogType);
        parcel.writeString(this.catalogName);
    }
}
