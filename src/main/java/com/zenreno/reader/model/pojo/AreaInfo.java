/*
 * Holds an area name, its code and a pinyin key, parsed from a JSON array and carried through a
 * Parcel. listFromJson fills each entry from the JSON and derives areaPinyin from the name with
 * PinyinHelper. writeToParcel and AreaInfoCreator must keep the same four-value order.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.PinyinHelper;

public class AreaInfo implements Parcelable {
    public static final Creator CREATOR = new AreaInfoCreator();
    public String area;
    /**
     * Not read from JSON; listFromJson derives it from area.
     */
    public String areaPinyin;
    public int areaCode;
    public long id;

    public static ArrayList listFromJson(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList(jsonArray.length());
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // The try covers one entry at a time. An entry with a missing or mistyped key is
            // logged and skipped while the rest are kept, so the list can end up shorter than the
            // array.
            try {
                AreaInfo areaInfo = new AreaInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                areaInfo.id = (long) jsonObject.getInt("id");
                areaInfo.area = jsonObject.getString("area");
                // Runs after area is set, because it reads that field.
                areaInfo.areaPinyin = PinyinHelper.getFirstPinyin(areaInfo.area);
                areaInfo.areaCode = jsonObject.getInt("areaCode");
                arrayList.add(areaInfo);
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
        return "AreaInfo [id=" + this.id + ", area=" + this.area + ", area_first_pingyin=" + this.areaPinyin + ", area_code=" + this.areaCode + "]";
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.area);
        parcel.writeString(this.areaPinyin);
        parcel.writeInt(this.areaCode);
    }
}
