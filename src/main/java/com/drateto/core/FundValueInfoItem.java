/*
 * Holds one row of four strings and copies it through a Parcel. Two fields are public and two are
 * private behind getters and setters, but writeToParcel sends all four.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class FundValueInfoItem implements Parcelable {
    public String UNITNAV;
    public String NAVDATE;
    private String ACCUNITNAV;
    private String GROWRATE;

    public FundValueInfoItem(){}

    /**
     * Must read the same fields, in the same order, as writeToParcel writes them: UNITNAV, then
     * NAVDATE, then ACCUNITNAV, then GROWRATE.
     */
    public FundValueInfoItem(Parcel in){
        UNITNAV = in.readString();
        NAVDATE = in.readString();
        ACCUNITNAV = in.readString();
        GROWRATE = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public String getACCUNITNAV() {
        return ACCUNITNAV;
    }

    public String getGROWRATE() {
        return GROWRATE;
    }

    public void setACCUNITNAV(String ACCUNITNAV) {
        this.ACCUNITNAV = ACCUNITNAV;
    }

    public void setGROWRATE(String GROWRATE) {
        this.GROWRATE = GROWRATE;
    }

    /**
     * The Parcel constructor is reached through CREATOR, which is how a list reader such as
     * FundValueInfo's readList builds each item; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<FundValueInfoItem> CREATOR = new Creator<FundValueInfoItem>() {
        @Override
        public FundValueInfoItem createFromParcel(Parcel in) {
            return new FundValueInfoItem(in);
        }

        @Override
        public FundValueInfoItem[] newArray(int size) {
            return new FundValueInfoItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UNITNAV);
        dest.writeString(NAVDATE);
        dest.writeString(ACCUNITNAV);
        dest.writeString(GROWRATE);
    }
}
