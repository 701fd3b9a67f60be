/*
 * Carries the same seven trading figures as TradeDetail under different field names, with the same
 * key constants, and parcels them for Android. Both parcel methods use the order payStockVolume,
 * financeAmount, payFinanceAmount, buyFinanceAmount, sellFinanceVolume, stockAmount, dateTime,
 * which lines up position by position with TradeDetail's order.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetailInfo implements Parcelable {
    /**
     * Identical key strings to TradeDetail; field names here do not follow them, for instance
     * TRADINGDAY pairs with dateTime.
     */
    public static final String AMOUNTFINA = "AMOUNTFINA";
    public static final String AMOUNTSTOCK = "AMOUNTSTOCK";
    public static final String BUYAMOUNTFINA = "BUYAMOUNTFINA";
    public static final String PAYAMOUNTFINA = "PAYAMOUNTFINA";
    public static final String PAYVOLSTOCK = "PAYVOLSTOCK";
    public static final String SELLVOLSTOCK = "SELLVOLSTOCK";
    public static final String TRADINGDAY = "TRADINGDAY";
    public static final Parcelable.Creator<TradeDetailInfo> CREATOR = new Parcelable.Creator<TradeDetailInfo>() {
        @Override
        public TradeDetailInfo createFromParcel(Parcel source) {
            return new TradeDetailInfo(source);
        }

        @Override
        public TradeDetailInfo[] newArray(int size) {
            return new TradeDetailInfo[size];
        }
    };

    /**
     * Field names are part of the public API, since callers read and write them directly without
     * accessors.
     */
    public String payStockVolume;

    public String financeAmount;

    public String payFinanceAmount;

    public String buyFinanceAmount;

    public String sellFinanceVolume;

    public String stockAmount;

    public String dateTime;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public TradeDetailInfo() {
    }

    /**
     * Reads by position in writeToParcel's order; all seven are strings, so a swapped pair such as
     * financeAmount and payFinanceAmount would go unnoticed at runtime.
     */
    public TradeDetailInfo(Parcel in) {
        this.payStockVolume = in.readString();
        this.financeAmount = in.readString();
        this.payFinanceAmount = in.readString();
        this.buyFinanceAmount = in.readString();
        this.sellFinanceVolume = in.readString();
        this.stockAmount = in.readString();
        this.dateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payStockVolume);
        dest.writeString(this.financeAmount);
        dest.writeString(this.payFinanceAmount);
        dest.writeString(this.buyFinanceAmount);
        dest.writeString(this.sellFinanceVolume);
        dest.writeString(this.stockAmount);
        dest.writeString(this.dateTime);
    }
}
