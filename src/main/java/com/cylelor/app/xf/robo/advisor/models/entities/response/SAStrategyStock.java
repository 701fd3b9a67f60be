/*
 * Data holder for one stock in an advisory strategy, with code, name, market, industry, checkType
 * and a numeric and a text price. It implements Parcelable so instances can be passed between
 * Android components: writeToParcel writes the seven fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The text price getter
 * replaces blank or zero values with a placeholder.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 智能投顾策略个股实体类
 */
public class SAStrategyStock implements Parcelable {

    private String stockCode;
    private String stockName;
    private String market;
    private String industry;
    private String checkType;
    private float newPrice;
    private String newPriceStr;

    public String getCheckType() {
        return checkType;
    }

    public String getIndustry() {
        return industry;
    }

    public String getMarket() {
        return market;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public String getNewPriceStr() {
        // A null, empty or "0" string becomes "--" and is written back into the field, so a later
        // writeToParcel also carries "--" instead of the original value.
        if (TextUtils.isEmpty(newPriceStr) || TextUtils.equals(newPriceStr, "0")) {
            newPriceStr = "--";
        }
        return newPriceStr;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public void setNewPriceStr(String newPriceStr) {
        this.newPriceStr = newPriceStr;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public SAStrategyStock() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other misaligns every later read.
     */
    protected SAStrategyStock(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        market = in.readString();
        industry = in.readString();
        checkType = in.readString();
        newPrice = in.readFloat();
        newPriceStr = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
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
    }

    public static final Creator<SAStrategyStock> CREATOR = new Creator<SAStrategyStock>() {
        @Override
        public SAStrategyStock createFromParcel(Parcel in) {
            return new SAStrategyStock(in);
        }

        @Override
        public SAStrategyStock[] newArray(int size) {
            return new SAStrategyStock[size];
        }
    };
}
