/*
 * Parcelable record for one repo position row. The data source fills it from trade query rows, and
 * the rate query later adds its usable date. Accessor names do not match the field names:
 * setStockLabel and getStockLabel use stockLabel2, while setMarket and getMarket use stockLabel.
 * The Parcel form is seven strings followed by the GznhgUsableDate, read back in the same order.
 */
package com.cylelor.trade.state.bond.position;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.trade.state.bond.trading.GznhgUsableDate;

public class GznhgPositionEntity implements Parcelable {
    private String date;
    private String stockLabel;
    private String stockCode;
    private String stockLabel2;
    private String price;
    private String balance;
    private String usableDate;
    private String date2;
    /**
     * Set by the activity with term days and the first clearing date before the rate query. The
     * reply's expiry clearing date is stored in usableDate instead.
     */
    private GznhgUsableDate usableDateInfo;

    public void setUsableDateInfo(GznhgUsableDate usableDateInfo) {
        this.usableDateInfo = usableDateInfo;
    }

    public GznhgPositionEntity() {
    }

    //获取股票标签（名称/代码）
    public String getStockLabel() {
        // Returns stockLabel2, which the data source fills with "name/code".
        return stockLabel2;
    }

    public void setStockLabel(String stockLabel) {
        this.stockLabel2 = stockLabel;
    }

    //市场
    public String getMarket() {
        // Returns stockLabel, which the data source sets to the matching RepoTerm's term name.
        return stockLabel;
    }

    public void setMarket(String market) {
        this.stockLabel = market;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUsableDate() {
        return usableDate;
    }

    //可用日期：YYYYMMDD
    public void setUsableDate(String usableDate) {
        this.usableDate = usableDate;
    }

    public String getDate() {
        return date;
    }

    /**
     * Used by the activity as the first clearing date for the rate query.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public GznhgUsableDate getUsableDateInfo() {
        return usableDateInfo;
    }

    public static final Creator<GznhgPositionEntity> CREATOR = new Creator<GznhgPositionEntity>() {

        @Override
        public GznhgPositionEntity createFromParcel(Parcel in) {
            return new GznhgPositionEntity(in);
        }

        @Override
        public GznhgPositionEntity[] newArray(int size) {
            return new GznhgPositionEntity[size];
        }

    };

    /**
     * Fields must be read in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods.
     */
    protected GznhgPositionEntity(Parcel in) {
        stockLabel = in.readString();
        stockCode = in.readString();
        stockLabel2 = in.readString();
        price = in.readString();
        balance = in.readString();
        usableDate = in.readString();
        date2 = in.readString();
        usableDateInfo = in.readParcelable(GznhgUsableDate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockLabel);
        dest.writeString(stockCode);
        dest.writeString(stockLabel2);
        dest.writeString(price);
        dest.writeString(balance);
        dest.writeString(usableDate);
        dest.writeString(date2);
        dest.writeParcelable(usableDateInfo, flags);
    }
}
