/*
 * Rebuilds CatalogInfo objects from a Parcel, reading id, catalogType and catalogName in the order
 * CatalogInfo.writeToParcel wrote them.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class CatalogInfoCreator implements Parcelable.Creator {
    CatalogInfoCreator() {
    }

    /**
     * Fields not read here keep their defaults of 0 and null.
     */
    public CatalogInfo createFromParcel(Parcel parcel) {
        CatalogInfo catalogInfo = new CatalogInfo();
        catalogInfo.id = parcel.readLong();
        catalogInfo.catalogType = parcel.readInt();
        catalogInfo.catalogName = parcel.readString();
        return catalogInfo;
    }

    public CatalogInfo[] newArray(int i) {
        return new CatalogInfo[i];
    }
}
