/*
 * Wraps a single type string so it can be passed through a Parcel, and CREATOR rebuilds it with
 * the constructor that reads that one string back.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAppSource implements Parcelable {
    public String type;

    public static final String TYPE = "type";
    /**
     * No field stores a value under the SRC name, so type is the only value that crosses the
     * Parcel.
     */
    public static final String SRC = "src";

    public GetAppSource(){

    }

    public GetAppSource(Parcel in){
        type = in.readString();
    }

    public static final Creator<GetAppSource> CREATOR = new Creator<GetAppSource>() {
        @Override
        public GetAppSource createFromParcel(Parcel in) {
            return new GetAppSource(in);
        }

        @Override
        public GetAppSource[] newArray(int size) {
            return new GetAppSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }
}
