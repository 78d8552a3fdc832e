/*
 * Rebuilds AreaInfo objects from a Parcel, reading id, area, areaPinyin and areaCode in the order
 * AreaInfo.writeToParcel wrote them.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaInfoCreator implements Parcelable.Creator {
    AreaInfoCreator() {
    }

    public AreaInfo createFromParcel(Parcel parcel) {
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.id = parcel.readLong();
        areaInfo.area = parcel.readString();
        areaInfo.areaPinyin = parcel.readString();
        areaInfo.areaCode = parcel.readInt();
        return areaInfo;
    }

    /**
     * Android calls this to allocate arrays of the parcelled type.
     */
    public AreaInfo[] newArray(int i) {
        return new AreaInfo[i];
    }
}
