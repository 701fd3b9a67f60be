/*
 * Holds one report detail record as five public strings and lets Android copy it through a Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order, and CREATOR
 * is how the platform rebuilds single objects and arrays.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockReportDetailItem implements Parcelable {
    /**
     * Key strings kept beside the fields; COMNAME holds "ComName" rather than upper case, and
     * parceling never reads these keys.
     */
    public static final String ABSTRACT = "ABSTRACT";
    public static final String ABSTRACTFORMAT = "ABSTRACTFORMAT";
    public static final String COMNAME = "ComName";
    public static final String ID = "ID";
    public static final String PUBDATE = "PUBDATE";
    public static final Parcelable.Creator<StockReportDetailItem> CREATOR = new Parcelable.Creator<StockReportDetailItem>() {
        @Override
        public StockReportDetailItem createFromParcel(Parcel source) {
            return new StockReportDetailItem(source);
        }

        @Override
        public StockReportDetailItem[] newArray(int size) {
            return new StockReportDetailItem[size];
        }
    };
    public String PUBDATE_;
    public String ID_;
    public String ABSTRACT_;
    public String ABSTRACTFORMAT_;
    public String ComName;

    @Override
    public int describeContents() {
        return 0;
    }

    public StockReportDetailItem() {
    }

    /**
     * Must read in exactly writeToParcel's order, since a Parcel stores values by position only; a
     * change on one side alone shifts every later string into the wrong field.
     */
    public StockReportDetailItem(Parcel in) {
        this.PUBDATE_ = in.readString();
        this.ID_ = in.readString();
        this.ABSTRACT_ = in.readString();
        this.ABSTRACTFORMAT_ = in.readString();
        this.ComName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after a round trip.
        dest.writeString(this.PUBDATE_);
        dest.writeString(this.ID_);
        dest.writeString(this.ABSTRACT_);
        dest.writeString(this.ABSTRACTFORMAT_);
        dest.writeString(this.ComName);
    }
}
