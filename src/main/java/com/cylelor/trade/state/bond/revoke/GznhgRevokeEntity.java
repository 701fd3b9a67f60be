/*
 * Holds one revocable entry as text fields. The model fills it from query rows, and it is passed
 * to the dialog's info view, the adapter and the presenter. All values stay as the strings
 * received, with nothing parsed or checked. It implements Parcelable by writing ten fields in a
 * fixed order that the Parcel constructor reads back in the same order.
 */
package com.cylelor.trade.state.bond.revoke;

import android.os.Parcel;
import android.os.Parcelable;

public class GznhgRevokeEntity implements Parcelable {

    /**
     * Set by the model to the matched term's name. It is neither written to nor read from the
     * parcel, so an entity rebuilt from a Parcel has it null.
     */
    private String statusText;
    private String stockName;
    private String stockCode;
    private String entrustPrice;
    private String businessPrice;
    private String entrustAmount;
    private String businessAmount;
    private String entrustStatus;
    /**
     * Key sent in the cancel request, together with exchangeType and stockAccount.
     */
    private String entrustNo;
    private String exchangeType;
    private String stockAccount;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * must change both methods, or values shift into the wrong fields.
     */
    protected GznhgRevokeEntity(Parcel in) {
        stockName = in.readString();
        stockCode = in.readString();
        entrustPrice = in.readString();
        businessPrice = in.readString();
        entrustAmount = in.readString();
        businessAmount = in.readString();
        entrustStatus = in.readString();
        entrustNo = in.readString();
        exchangeType = in.readString();
        stockAccount = in.readString();
    }

    public GznhgRevokeEntity() {
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getStockAccount() {
        return stockAccount;
    }

    public void setStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    public String getEntrustNo() {
        return entrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        this.entrustNo = entrustNo;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public String getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public String getEntrustStatus() {
        return entrustStatus;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(stockName);
        parcel.writeString(stockCode);
        parcel.writeString(entrustPrice);
        parcel.writeString(businessPrice);
        parcel.writeString(entrustAmount);
        parcel.writeString(businessAmount);
        parcel.writeString(entrustStatus);
        parcel.writeString(entrustNo);
        parcel.writeString(exchangeType);
        parcel.writeString(stockAccount);
    }

    /**
     * Used by Android to rebuild entities, and arrays of them, from a Parcel.
     */
    public static final Creator<GznhgRevokeEntity> CREATOR = new Creator<GznhgRevokeEntity>() {
        public GznhgRevokeEntity createFromParcel(Parcel source) {
            return new GznhgRevokeEntity(source);
        }

        public GznhgRevokeEntity[] newArray(int size) {
            return new GznhgRevokeEntity[size];
        }
    };
}
