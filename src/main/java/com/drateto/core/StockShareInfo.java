/*
 * Holds a stock's share structure as thirteen public strings, share counts such as totalShare,
 * AListedShare and BListedShare alongside fields named as ratios, and parcels them for Android.
 * writeToParcel and the Parcel constructor use one fixed field order, starting with totalShareUL
 * and ending with HTotalShare, which differs from the order of the key constants.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockShareInfo implements Parcelable {
    /**
     * Thirteen key strings, one per field, listed alphabetically; the parcel layout follows field
     * declaration order instead, so these constants say nothing about position.
     */
    public static final String ALISTEDSHARE = "ALISTEDSHARE";
    public static final String ARATIO = "ARATIO";
    public static final String BLISTEDSHARE = "BLISTEDSHARE";
    public static final String BRATIO = "BRATIO";
    public static final String HRATIO = "HRATIO";
    public static final String HTOTALSHARE = "HTOTALSHARE";
    public static final String LRATIO = "LRATIO";
    public static final String TOTALSHARE = "TOTALSHARE";
    public static final String TOTALSHAREL = "TOTALSHAREL";
    public static final String TOTALSHAREUL = "TOTALSHAREUL";
    public static final String TOTALSHAREUR = "TOTALSHAREUR";
    public static final String ULRATIO = "ULRATIO";
    public static final String URRATIO = "URRATIO";
    public static final Parcelable.Creator<StockShareInfo> CREATOR = new Parcelable.Creator<StockShareInfo>() {
        @Override
        public StockShareInfo createFromParcel(Parcel source) {
            return new StockShareInfo(source);
        }

        @Override
        public StockShareInfo[] newArray(int size) {
            return new StockShareInfo[size];
        }
    };
    /**
     * Fields are declared in exactly the order both parcel methods use; keeping declaration, write
     * and read order identical makes a mismatch easy to spot when a field is added.
     */
    public String totalShareUL;
    public String HRatio;
    public String ARatio;
    public String AListedShare;
    public String BListedShare;
    public String BRatio;
    public String totalShareUR;
    public String URRatio;
    public String totalShare;
    public String totalShareL;
    public String LRatio;
    public String ULRatio;
    public String HTotalShare;

    @Override
    public int describeContents() {
        return 0;
    }

    public StockShareInfo() {
    }

    /**
     * Reads thirteen strings by position; because all are strings, a reordering on either side
     * compiles and runs but silently swaps values such as HRatio and ARatio.
     */
    public StockShareInfo(Parcel in) {
        this.totalShareUL = in.readString();
        this.HRatio = in.readString();
        this.ARatio = in.readString();
        this.AListedShare = in.readString();
        this.BListedShare = in.readString();
        this.BRatio = in.readString();
        this.totalShareUR = in.readString();
        this.URRatio = in.readString();
        this.totalShare = in.readString();
        this.totalShareL = in.readString();
        this.LRatio = in.readString();
        this.ULRatio = in.readString();
        this.HTotalShare = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used since every field is a plain string with no nested Parcelable to pass
        // it on to.
        dest.writeString(this.totalShareUL);
        dest.writeString(this.HRatio);
        dest.writeString(this.ARatio);
        dest.writeString(this.AListedShare);
        dest.writeString(this.BListedShare);
        dest.writeString(this.BRatio);
        dest.writeString(this.totalShareUR);
        dest.writeString(this.URRatio);
        dest.writeString(this.totalShare);
        dest.writeString(this.totalShareL);
        dest.writeString(this.LRatio);
        dest.writeString(this.ULRatio);
        dest.writeString(this.HTotalShare);
    }
}
