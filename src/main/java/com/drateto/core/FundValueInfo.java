/*
 * Carries two header strings and a list of FundValueInfoItem rows across an Android Parcel. The
 * Parcel constructor reads UnitNAV_, then ENDDATE_, then the list, which is the same order
 * writeToParcel writes them, and CREATOR is the entry point Android uses to rebuild the object.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FundValueInfo implements Parcelable {
    public String UnitNAV_;
    public String ENDDATE_;
    public ArrayList<FundValueInfoItem> list;

    public static final String UnitNAV = "UnitNAV";
    public static final String ENDDATE = "ENDDATE";
    public static final String LIST = "list";

    public FundValueInfo(){

    }

    protected FundValueInfo(Parcel in) {
        UnitNAV_ = in.readString();
        ENDDATE_ = in.readString();
        // The list is allocated before readList fills it, so a rebuilt object always has a
        // non-null list for readList to append to.
        list = new ArrayList<>();
        // The class loader lets readList resolve the FundValueInfoItem entries that writeList
        // wrote.
        in.readList(list,FundValueInfoItem.class.getClassLoader());
    }

    public static final Creator<FundValueInfo> CREATOR = new Creator<FundValueInfo>() {
        @Override
        public FundValueInfo createFromParcel(Parcel in) {
            return new FundValueInfo(in);
        }

        @Override
        public FundValueInfo[] newArray(int size) {
            return new FundValueInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UnitNAV_);
        dest.writeString(ENDDATE_);
        dest.writeList(list);
    }
}
