/*
 * Data holder for a stock search result that adds isDelete, stopFlag and isHoldStock to the usual
 * stock fields; Lombok generates getters and setters, except for the hand-written text price
 * getter. It implements Parcelable, with writeToParcel and the Parcel constructor handling all ten
 * fields in one matching order.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchStock implements Parcelable {

    private String stockCode;
    private String stockName;
    private String market;
    private String industry;
    private String checkType;
    private float newPrice;
    private String newPriceStr;
    private String isDelete;
    private int stopFlag;
    private boolean isHoldStock;

    public SearchStock() {
    }

    /**
     * Reads in the same order writeToParcel writes; isHoldStock comes back from a single byte,
     * where any nonzero value means true.
     */
    protected SearchStock(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        market = in.readString();
        industry = in.readString();
        checkType = in.readString();
        newPrice = in.readFloat();
        newPriceStr = in.readString();
        isDelete = in.readString();
        stopFlag = in.readInt();
        isHoldStock = in.readByte() != 0;
    }

    public String getNewPriceStr() {
        // Used in place of a Lombok-generated getter: a null, empty or "0" value is replaced by
        // "--" and stored back, so the field itself changes on the first read.
        if (TextUtils.isEmpty(newPriceStr) || TextUtils.equals(newPriceStr, "0")) {
            newPriceStr = "--";
        }
        return newPriceStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeString(market);
        dest.writeString(industry);
        dest.writeString(checkType);
        dest.writeFloat(newPrice);
        dest.writeString(newPriceStr);
        dest.writeString(isDelete);
        dest.writeInt(stopFlag);
        dest.writeByte((byte) (isHoldStock ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchStock> CREATOR = new Creator<SearchStock>() {
        @Override
        public SearchStock createFromParcel(Parcel in) {
            return new SearchStock(in);
        }

        @Override
        public SearchStock[] newArray(int size) {
            return new SearchStock[size];
        }
    };
}
