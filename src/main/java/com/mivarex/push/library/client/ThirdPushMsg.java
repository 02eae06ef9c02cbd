/*
 * A push message holding an id and a pass-through payload, which can travel by Java serialization,
 * as the service reads it from an intent extra, or as a Parcelable.
 */
package com.mivarex.push.library.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ThirdPushMsg implements Serializable, Parcelable {
    private static final long serialVersionUID = 2545229565794502520L;

    public String mMsgID;
    public String mPassThroughData;

    /**
     * Not written to the parcel, so it keeps its value only through Java serialization; a
     * parcelled copy has false.
     */
    public boolean mReplay;

    /**
     * Reads the fields in the order writeToParcel writes them, payload first and then id; the two
     * methods must change together.
     */
    public ThirdPushMsg(Parcel in) {
        mPassThroughData = in.readString();
        mMsgID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPassThroughData);
        dest.writeString(mMsgID);
    }

    public ThirdPushMsg(){

    }

    public static final Creator<ThirdPushMsg> CREATOR = new Creator<ThirdPushMsg>() {
        @Override
        public ThirdPushMsg createFromParcel(Parcel in) {
            return new ThirdPushMsg(in);
        }

        @Override
        public ThirdPushMsg[] newArray(int size) {
            return new ThirdPushMsg[size];
        }
    };
}
