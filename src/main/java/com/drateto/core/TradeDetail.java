/*
 * Holds one trading day's amounts and volumes as seven public strings and parcels them for
 * Android. The Parcel constructor and writeToParcel process payVolumeStock through tradingDay in
 * declaration order, and CREATOR lets the platform recreate objects and arrays from that stream.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetail implements Parcelable {
    /**
     * Key strings whose names shorten the field names, such as PAYVOLSTOCK for payVolumeStock;
     * parceling relies on position, not on these keys.
     */
    public static final String AMOUNTFINA = "AMOUNTFINA";
    public static final String AMOUNTSTOCK = "AMOUNTSTOCK";
    public static final String BUYAMOUNTFINA = "BUYAMOUNTFINA";
    public static final String PAYAMOUNTFINA = "PAYAMOUNTFINA";
    public static final String PAYVOLSTOCK = "PAYVOLSTOCK";
    public static final String SELLVOLSTOCK = "SELLVOLSTOCK";
    public static final String TRADINGDAY = "TRADINGDAY";
    /**
     * Must be a public static field named CREATOR, because the platform looks it up by that name
     * to call createFromParcel; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<TradeDetail> CREATOR = new Parcelable.Creator<TradeDetail>() {
        @Override
        public TradeDetail createFromParcel(Parcel source) {
            return new TradeDetail(source);
        }

        @Override
        public TradeDetail[] newArray(int size) {
            return new TradeDetail[size];
        }
    };
    /**
     * Amounts and volumes stay as text, so no rounding or overflow happens here and a value of any
     * length or format is kept as received.
     */
    public String payVolumeStock;
    public String amountFinance;
    public String payAmountFinance;
    public String buyAmountFinance;
    public String sellVolumeStock;
    public String amountStock;
    public String tradingDay;

    @Override
    public int describeContents() {
        return 0;
    }

    public TradeDetail() {
    }

    /**
     * Seven reads matching the seven writes below one for one; inserting a field in only one
     * method shifts tradingDay and every value after the insertion point.
     */
    public TradeDetail(Parcel in) {
        this.payVolumeStock = in.readString();
        this.amountFinance = in.readString();
        this.payAmountFinance = in.readString();
        this.buyAmountFinance = in.readString();
        this.sellVolumeStock = in.readString();
        this.amountStock = in.readString();
        this.tradingDay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payVolumeStock);
        dest.writeString(this.amountFinance);
        dest.writeString(this.payAmountFinance);
        dest.writeString(this.buyAmountFinance);
        dest.writeString(this.sellVolumeStock);
        dest.writeString(this.amountStock);
        dest.writeString(this.tradingDay);
    }
}
