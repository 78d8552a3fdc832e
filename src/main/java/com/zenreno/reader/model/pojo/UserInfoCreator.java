/*
 * Rebuilds UserInfo objects from a Parcel for Android's Parcelable machinery; createFromParcel and
 * newArray only delegate to fromParcel and createArray, which do the work.
 */
package com.zenreno.reader.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator<UserInfo> {

    UserInfoCreator() {
    }

    /**
     * Reads a long, eight strings, an int and one final string in a fixed sequence; Parcel values
     * carry no names, so this sequence must match the one used when the UserInfo was written, or
     * every later field gets the wrong value.
     */
    public UserInfo fromParcel(Parcel parcel) {
        UserInfo userInfo = new UserInfo();
        userInfo.loginAccount = parcel.readLong();
        userInfo.password = parcel.readString();
        userInfo.sessionKey = parcel.readString();
        userInfo.name = parcel.readString();
        userInfo.phone = parcel.readString();
        userInfo.bindPhone = parcel.readString();
        userInfo.usertid = parcel.readString();
        userInfo.account = parcel.readString();
        userInfo.longinfrom = parcel.readString();
        userInfo.status = parcel.readInt();
        userInfo.unreadUserMessageLebal = parcel.readString();
        return userInfo;
    }

    public UserInfo[] createArray(int i) {
        return new UserInfo[i];
    }

    @Override
    public UserInfo createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public UserInfo[] newArray(int i) {
        return createArray(i);
    }
}
