/*
 * Holds one issue's fields as strings, as received, and carries them between Android components
 * through Parcelable. The Parcel constructor reads the fourteen fields in the same order that
 * writeToParcel writes them. A parcel carries no field names, so the two lists must stay in step,
 * and a new field has to go at the same position in both.
 */
package com.cylelor.trade.newshare.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One new share (IPO) of the issue calendar, as the issue list query gives it: name and code, issue
 * price, diluted P/E, subscription limit (allot_max), prospectus (issue) date, company brief, market,
 * issue volume, the market value needed to subscribe (worth_value) and industry. remindFlag is "1"
 * when the user asked to be reminded; status "3" marks an issue open today.
 */
public class IssueStock implements Parcelable {
    /**
     * Every value stays text. Nothing here parses or checks it, so callers convert prices, ratios
     * and volumes themselves.
     */
    private String stockName;
    private String stockCode;
    private String issuePrice;
    private String peRatio;
    private String allotMax;
    private String prospectusDate;
    private String briefIntroduction;
    private String market;
    private String issueVolume;
    private String worthValue;
    private String industry;
    private String remindFlag;
    private String status;
    private String exchangeType;

    /**
     * The no-argument constructor leaves every field null, to be filled through the setters.
     */
    public IssueStock() {
    }

    /**
     * Reads the fields in write order. readString gives back null where null was written, so unset
     * fields survive the round trip.
     */
    protected IssueStock(Parcel in) {
        stockName = in.readString();
        stockCode = in.readString();
        issuePrice = in.readString();
        peRatio = in.readString();
        allotMax = in.readString();
        prospectusDate = in.readString();
        briefIntroduction = in.readString();
        market = in.readString();
        issueVolume = in.readString();
        worthValue = in.readString();
        industry = in.readString();
        remindFlag = in.readString();
        status = in.readString();
        exchangeType = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a parcel, so its
     * name and type are fixed by Parcelable.
     */
    public static final Creator<IssueStock> CREATOR = new Creator<IssueStock>() {
        @Override
        public IssueStock createFromParcel(Parcel in) {
            return new IssueStock(in);
        }

        @Override
        public IssueStock[] newArray(int size) {
            // Only allocates the array; every slot stays null.
            return new IssueStock[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout, which the Parcel constructor mirrors line for
        // line.
        dest.writeString(stockName);
        dest.writeString(stockCode);
        dest.writeString(issuePrice);
        dest.writeString(peRatio);
        dest.writeString(allotMax);
        dest.writeString(prospectusDate);
        dest.writeString(briefIntroduction);
        dest.writeString(market);
        dest.writeString(issueVolume);
        dest.writeString(worthValue);
        dest.writeString(industry);
        dest.writeString(remindFlag);
        dest.writeString(status);
        dest.writeString(exchangeType);
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getPeRatio() {
        return peRatio;
    }

    public void setPeRatio(String peRatio) {
        this.peRatio = peRatio;
    }

    public String getAllotMax() {
        return allotMax;
    }

    public void setAllotMax(String allotMax) {
        this.allotMax = allotMax;
    }

    public String getProspectusDate() {
        return prospectusDate;
    }

    public void setProspectusDate(String prospectusDate) {
        this.prospectusDate = prospectusDate;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getIssueVolume() {
        return issueVolume;
    }

    public void setIssueVolume(String issueVolume) {
        this.issueVolume = issueVolume;
    }

    public String getWorthValue() {
        return worthValue;
    }

    public void setWorthValue(String worthValue) {
        this.worthValue = worthValue;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(String remindFlag) {
        this.remindFlag = remindFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }
}
