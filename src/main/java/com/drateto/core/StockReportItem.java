/*
 * Holds one entry of a stock report list as eight public strings and moves it between Android
 * components as a Parcel. The Parcel constructor reads back the values writeToParcel wrote, field
 * by field in one shared order, and CREATOR lets the platform build objects and arrays from that
 * data.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockReportItem implements Parcelable {
    /**
     * Key names paired with the fields; some differ from the field spelling, such as COUNT holding
     * "Cnt" for COUNT_ and REPORTTITLE for ReportTitle, and the parcel code does not read them.
     */
    public static final String COMNAME = "COMNAME";
    public static final String COUNT = "Cnt";
    public static final String ID = "ID";
    public static final String OVERPAGE = "OverPage";
    public static final String PUBDATE = "PUBDATE";
    public static final String REPORTLEVEL = "REPORTLEVEL";
    public static final String REPORTTITLE = "REPORTTITLE";
    public static final String STOCKNAME = "STOCKNAME";
    public static final Parcelable.Creator<StockReportItem> CREATOR = new Parcelable.Creator<StockReportItem>() {
        @Override
        public StockReportItem createFromParcel(Parcel source) {
            return new StockReportItem(source);
        }

        @Override
        public StockReportItem[] newArray(int size) {
            return new StockReportItem[size];
        }
    };

    public String PUBDATE_;
    public String ID_;
    public String ReportTitle;
    public String REPORTLEVEL_;
    public String ComName;
    public String STOCKNAME_;
    public String OVERPAGE_;
    public String COUNT_;

    @Override
    public int describeContents() {
        return 0;
    }

    public StockReportItem() {
    }

    /**
     * Eight reads in the order of writeToParcel's eight writes; a field added to only one of the
     * two methods misaligns every value after it.
     */
    public StockReportItem(Parcel in) {
        this.PUBDATE_ = in.readString();
        this.ID_ = in.readString();
        this.ReportTitle = in.readString();
        this.REPORTLEVEL_ = in.readString();
        this.ComName = in.readString();
        this.STOCKNAME_ = in.readString();
        this.OVERPAGE_ = in.readString();
        this.COUNT_ = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and restored as null, so absent data survives the copy.
        dest.writeString(this.PUBDATE_);
        dest.writeString(this.ID_);
        dest.writeString(this.ReportTitle);
        dest.writeString(this.REPORTLEVEL_);
        dest.writeString(this.ComName);
        dest.writeString(this.STOCKNAME_);
        dest.writeString(this.OVERPAGE_);
        dest.writeString(this.COUNT_);
    }
}
