/*
 * Rebuilds AdInfo objects from a Parcel for AdInfo.CREATOR, reading the 11 values in the order
 * AdInfo.writeToParcel wrote them.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class AdInfoCreator implements Parcelable.Creator {
    AdInfoCreator() {
    }

    /**
     * Each read consumes the next value, so a mismatch in order or type with writeToParcel shifts
     * every later field.
     */
    public AdInfo createFromParcel(Parcel parcel) {
        AdInfo adInfo = new AdInfo();
        adInfo.id = parcel.readLong();
        adInfo.linkType = parcel.readInt();
        adInfo.url = parcel.readString();
        adInfo.iconUrl = parcel.readString();
        adInfo.index = parcel.readInt();
        adInfo.title = parcel.readString();
        adInfo.validTime = parcel.readString();
        adInfo.expiredTime = parcel.readString();
        adInfo.catalog = parcel.readInt();
        adInfo.extend1 = parcel.readInt();
        adInfo.extend2 = parcel.readString();
        return adInfo;
    }

    public AdInfo[] newArray(int i) {
        return new AdInfo[i];
    }
}
