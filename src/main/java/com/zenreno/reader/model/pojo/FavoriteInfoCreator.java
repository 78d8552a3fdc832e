/*
 * Rebuilds FavoriteInfo objects from a Parcel for FavoriteInfo.CREATOR, reading the 13 values in
 * the order FavoriteInfo.writeToParcel wrote them.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class FavoriteInfoCreator implements Parcelable.Creator {
    FavoriteInfoCreator() {
    }

    /**
     * htmlUrl is read right after fileType and before catalogType, matching the writer. The area
     * pair comes last, with areaCode read as an int. Fields not read keep 0 or null.
     */
    public FavoriteInfo createFromParcel(Parcel parcel) {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.id = parcel.readLong();
        favoriteInfo.title = parcel.readString();
        favoriteInfo.summary = parcel.readString();
        favoriteInfo.time = parcel.readString();
        favoriteInfo.iconUrl = parcel.readString();
        favoriteInfo.fileUrl = parcel.readString();
        favoriteInfo.fileType = parcel.readInt();
        favoriteInfo.htmlUrl = parcel.readString();
        favoriteInfo.catalogType = parcel.readInt();
        favoriteInfo.phone = parcel.readString();
        favoriteInfo.deadline = parcel.readString();
        favoriteInfo.area = parcel.readString();
        favoriteInfo.areaCode = parcel.readInt();
        return favoriteInfo;
    }

    public FavoriteInfo[] newArray(int i) {
        return new FavoriteInfo[i];
    }
}
