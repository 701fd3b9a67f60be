/*
 * Keeps one record of a change in a stock's share counts as six public strings and serialises it
 * for Android parcels. writeToParcel and the Parcel constructor both walk the fields in the order
 * totalShare, CONSTDESC_, aListedShare, lastChangeDate, changedire, changeamt, and that shared
 * order is the only link between a written value and the field that receives it.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockShareChangeInfo implements Parcelable {
    /**
     * Key strings named after upper-case forms of the fields; they play no part in parceling.
     */
    public static final String ALISTEDSHARE = "ALISTEDSHARE";
    public static final String CHANGEAMT = "CHANGEAMT";
    public static final String CHANGEDIRE = "CHANGEDIRE";
    public static final String CONSTDESC = "CONSTDESC";
    public static final String LASTCHANGEDATE = "LASTCHANGEDATE";
    public static final String TOTALSHARE = "TOTALSHARE";
    public static final Parcelable.Creator<StockShareChangeInfo> CREATOR = new Parcelable.Creator<StockShareChangeInfo>() {
        @Override
        public StockShareChangeInfo createFromParcel(Parcel source) {
            return new StockShareChangeInfo(source);
        }

        @Override
        public StockShareChangeInfo[] newArray(int size) {
            return new StockShareChangeInfo[size];
        }
    };
    /**
     * Counts, amounts and dates are kept as text, so null or empty values pass through parceling
     * unchanged and any numeric meaning is left to the code that reads them.
     */
    public String totalShare;
    public String CONSTDESC_;
    public String aListedShare;
    public String lastChangeDate;
    public String changedire;
    public String changeamt;

    @Override
    public int describeContents() {
        return 0;
    }

    public StockShareChangeInfo() {
    }

    public StockShareChangeInfo(Parcel in) {
        this.totalShare = in.readString();
        this.CONSTDESC_ = in.readString();
        this.aListedShare = in.readString();
        this.lastChangeDate = in.readString();
        this.changedire = in.readString();
        this.changeamt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalShare);
        dest.writeString(this.CONSTDESC_);
        dest.writeString(this.aListedShare);
        dest.writeString(this.lastChangeDate);
        dest.writeString(this.changedire);
        dest.writeString(this.changeamt);
    }
}
