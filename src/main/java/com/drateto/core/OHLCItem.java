/*
 * Holds one price bar or tick as strings (time stamps, open, high, low and close prices, volume,
 * change figures and an average price) plus a Float md that stays outside the parcel. Most string
 * fields have a lowercase key constant, and NONE holds the text "none". writeToParcel writes
 * twelve strings, and the Parcel constructor reads them back in the same order. md has to be set
 * again after an object crosses a Parcel.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class OHLCItem implements Parcelable{
    public String datetime;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String closePrice;
    public String tradeVolume;
    public String change;
    public String changeRate;
    public String reference_price;
    public String transaction_price;
    /**
     * time has no key constant, unlike the other string fields, yet it is still parcelled in
     * eleventh place.
     */
    public String time;
    public String averagePrice;
    /**
     * A boxed Float, so an unset value is null. getMd returns null until setMd runs.
     */
    private Float md;

    public static final String DATETIME = "datetime";
    public static final String OPEN_PRICE = "openPrice";
    public static final String HIGH_PRICE = "highPrice";
    public static final String LOW_PRICE = "lowPrice";
    public static final String CLOSE_PRICE = "closePrice";
    public static final String TRADE_VOLUME = "tradeVolume";
    public static final String CHANGE = "change";
    /**
     * The key is all lowercase, "changerate", while the field is changeRate.
     */
    public static final String CHANGE_RATE = "changerate";
    public static final String REFERENCE_PRICE = "reference_price";
    public static final String TRANSACTION_PRICE = "transaction_price";
    public static final String AVERAGE_PRICE = "averagePrice";


    public static final String NONE = "none";

    public OHLCItem() {

    }

    public static final Parcelable.Creator<OHLCItem> CREATOR = new Parcelable.Creator<OHLCItem>() {
        @Override
        public OHLCItem createFromParcel(Parcel source) {
            return new OHLCItem(source);
        }

        @Override
        public OHLCItem[] newArray(int size) {
            return new OHLCItem[size];
        }
    };

    /**
     * Reads twelve strings in writeToParcel's order. md is not among them, so it is null
     * after unparceling.
     */
    public OHLCItem(Parcel in) {
        datetime = in.readString();
        openPrice = in.readString();
        highPrice = in.readString();
        lowPrice = in.readString();
        closePrice = in.readString();
        tradeVolume = in.readString();
        change = in.readString();
        changeRate = in.readString();
        reference_price = in.readString();
        transaction_price = in.readString();
        time = in.readString();
        averagePrice = in.readString();
    }

    @Override
    public int describeContents() {

        return 0;
    }


    /**
     * Callers that unbox the result to float get a NullPointerException when md was never set.
     */
    public Float getMd() {
        return md;
    }

    public void setMd(Float md) {
        this.md = md;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(datetime);
        dest.writeString(openPrice);
        dest.writeString(highPrice);
        dest.writeString(lowPrice);
        dest.writeString(closePrice);
        dest.writeString(tradeVolume);
        dest.writeString(change);
        dest.writeString(changeRate);
        dest.writeString(reference_price);
        dest.writeString(transaction_price);
        dest.writeString(time);
        dest.writeString(averagePrice);
    }

}
