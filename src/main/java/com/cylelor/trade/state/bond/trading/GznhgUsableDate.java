package com.cylelor.trade.state.bond.trading;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dates of one treasury reverse repo, as the repo-rate query returns them (yyyyMMdd strings):
 * first and expire clearing dates (shouciQingsuanDate, daoqiQingsuanDate), first and expire
 * settlement dates of the funds (shouciZijinJiaoshouDate, daoqiZijinJiaoshouDate) and the days
 * the funds are occupied (shijiZhankuanDateNumber). Before the query, occupyDays holds the term
 * days and firstClearingDate the trade date that the query is sent with.
 */
public class GznhgUsableDate implements Parcelable {
    private String firstClearingDate;
    private String expireClearingDate;
    private String firstSettleDate;
    private String expireSettleDate;
    private String occupyDays;

    public GznhgUsableDate() {
    }

    protected GznhgUsableDate(Parcel in) {
        firstClearingDate = in.readString();
        expireClearingDate = in.readString();
        firstSettleDate = in.readString();
        expireSettleDate = in.readString();
        occupyDays = in.readString();
    }

    public static final Creator<GznhgUsableDate> CREATOR = new Creator<GznhgUsableDate>() {
        @Override
        public GznhgUsableDate createFromParcel(Parcel in) {
            return new GznhgUsableDate(in);
        }

        @Override
        public GznhgUsableDate[] newArray(int size) {
            return new GznhgUsableDate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstClearingDate);
        dest.writeString(expireClearingDate);
        dest.writeString(firstSettleDate);
        dest.writeString(expireSettleDate);
        dest.writeString(occupyDays);
    }

    public String getFirstClearingDate() {
        return firstClearingDate;
    }

    public void setFirstClearingDate(String firstClearingDate) {
        this.firstClearingDate = firstClearingDate;
    }

    public String getExpireClearingDate() {
        return expireClearingDate;
    }

    public void setExpireClearingDate(String expireClearingDate) {
        this.expireClearingDate = expireClearingDate;
    }

    public void setFirstSettleDate(String firstSettleDate) {
        this.firstSettleDate = firstSettleDate;
    }

    public String getExpireSettleDate() {
        return expireSettleDate;
    }

    public void setExpireSettleDate(String expireSettleDate) {
        this.expireSettleDate = expireSettleDate;
    }

    public String getOccupyDays() {
        return occupyDays;
    }

    public void setOccupyDays(String occupyDays) {
        this.occupyDays = occupyDays;
    }
}
