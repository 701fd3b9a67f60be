/*
 * Holds one new-share subscription record as strings plus a few flags, and carries it across
 * Android Parcels by writing every field in a fixed order that the Parcel constructor reads back
 * the same way. Equality and hashing look only at stockCode. Two records match when their codes
 * are identical, or when codes of six or more characters agree after the first three and both
 * three-character prefixes fall in the same nonzero group from getBoardType. hashCode drops the
 * same prefix, so matching records hash alike.
 */
package com.cylelor.trade.newshare.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可申购新股
 */
public class NewShareSubscribe implements Parcelable {
    private String stockCode;
    private String stockName;
    private String lastPrice;
    private String highAmount;
    private String lowAmount;
    private String stkcodeStatusName;
    private String upPrice;
    private String buyUnit;
    private String downPrice;
    private String exchangeTypeName;
    private String moneyType;
    private String exchangeType;
    private String stockType;
    private String priceStep;
    private String storeUnit;
    private String parValue;
    private String purchaseAmount;
    private String stockAccount;
    private boolean hasPermission = false;
    private String ballotAmount;            // 中签数量
    /**
     * Boxed so it can hold null. It is parcelled with writeValue and readValue, which keep the
     * null, rather than with a primitive write.
     */
    private Long ballotPayment;             // 中签金额
    private String purchaseDate;            // 申购日期
    private String submitStatus;            // 委托状态
    private String matchAmount;             // 成交数量
    private boolean isBallot;               // 是否中签
    private String startMatchNumber;        // 起始配号
    private String matchStatus;             // 成交状态

    /**
     * Reads values in write order, not declaration order: isBallot sits between priceStep and
     * storeUnit, and hasPermission comes after parValue, matching writeToParcel. Any field added,
     * removed or moved must be changed identically in both methods.
     */
    protected NewShareSubscribe(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        lastPrice = in.readString();
        highAmount = in.readString();
        lowAmount = in.readString();
        stkcodeStatusName = in.readString();
        upPrice = in.readString();
        buyUnit = in.readString();
        downPrice = in.readString();
        exchangeTypeName = in.readString();
        moneyType = in.readString();
        exchangeType = in.readString();
        stockType = in.readString();
        priceStep = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isBallot = in.readByte() != 0;
        storeUnit = in.readString();
        parValue = in.readString();
        hasPermission = in.readByte() != 0;
        purchaseAmount = in.readString();
        submitStatus = in.readString();
        ballotPayment = (Long) in.readValue(Long.class.getClassLoader());
        purchaseDate = in.readString();
        matchAmount = in.readString();
        startMatchNumber = in.readString();
        ballotAmount = in.readString();
        stockAccount = in.readString();
        matchStatus = in.readString();
    }

    /**
     * Parcel uses this to rebuild single instances and arrays of this type.
     */
    public static final Creator<NewShareSubscribe> CREATOR = new Creator<NewShareSubscribe>() {
        @Override
        public NewShareSubscribe createFromParcel(Parcel in) {
            return new NewShareSubscribe(in);
        }

        @Override
        public NewShareSubscribe[] newArray(int size) {
            return new NewShareSubscribe[size];
        }
    };

    /**
     * Leaves every String and ballotPayment null and both booleans false; the setters fill in the
     * rest.
     */
    public NewShareSubscribe() {
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getHighAmount() {
        return highAmount;
    }

    public void setHighAmount(String highAmount) {
        this.highAmount = highAmount;
    }

    public void setLowAmount(String lowAmount) {
        this.lowAmount = lowAmount;
    }

    public void setDownPrice(String downPrice) {
        this.downPrice = downPrice;
    }

    public String getExchangeTypeName() {
        return exchangeTypeName;
    }

    public void setExchangeTypeName(String exchangeTypeName) {
        this.exchangeTypeName = exchangeTypeName;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getStoreUnit() {
        return storeUnit;
    }

    public void setStoreUnit(String storeUnit) {
        this.storeUnit = storeUnit;
    }

    public String getParValue() {
        return parValue;
    }

    public void setParValue(String parValue) {
        this.parValue = parValue;
    }

    public String getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(String purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public String getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(String submitStatus) {
        this.submitStatus = submitStatus;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getMatchAmount() {
        return matchAmount;
    }

    public void setMatchAmount(String matchAmount) {
        this.matchAmount = matchAmount;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setPriceStep(String priceStep) {
        this.priceStep = priceStep;
    }

    public String getPriceStep() {
        return priceStep;
    }

    public String getStartMatchNumber() {
        return startMatchNumber;
    }

    public void setStartMatchNumber(String startMatchNumber) {
        this.startMatchNumber = startMatchNumber;
    }

    public String getStockAccount() {
        return stockAccount;
    }

    public void setStockAccount(String stockAccount) {
        this.stockAccount = stockAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field once, in the order the Parcel constructor expects; writeString also
     * carries null strings, so unset fields come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeString(lastPrice);
        dest.writeString(highAmount);
        dest.writeString(lowAmount);
        dest.writeString(stkcodeStatusName);
        dest.writeString(upPrice);
        dest.writeString(buyUnit);
        dest.writeString(downPrice);
        dest.writeString(exchangeTypeName);
        dest.writeString(moneyType);
        dest.writeString(exchangeType);
        dest.writeString(stockType);
        dest.writeString(priceStep);
        // This byte must stay at this position so that the constructor's matching readByte picks
        // it up.
        dest.writeByte((byte) (isBallot ? 1 : 0));
        dest.writeString(storeUnit);
        dest.writeString(parValue);
        dest.writeByte((byte) (hasPermission ? 1 : 0));
        dest.writeString(purchaseAmount);
        dest.writeString(submitStatus);
        dest.writeValue(ballotPayment);
        dest.writeString(purchaseDate);
        dest.writeString(matchAmount);
        dest.writeString(startMatchNumber);
        dest.writeString(ballotAmount);
        dest.writeString(stockAccount);
        dest.writeString(matchStatus);
    }

    /**
     * Compares only stockCode and ignores every other field. Example: 730123 and 741123 are equal,
     * because both are six long, share the tail 123, and both prefixes map to group 1. 730123 and
     * 780123 are not equal, since their groups are 1 and 2. 999123 equals only an identical code,
     * because prefix 999 has group 0.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a plain
        // NewShareSubscribe.
        if (getClass() == o.getClass()) {
            NewShareSubscribe another = NewShareSubscribe.class.cast(o);
            // Two null codes count as equal, and a null code never equals a non-null one.
            if (stockCode == null) {
                return another.getStockCode() == null;
            } else if (stockCode.length() >= 6 && another.getStockCode() != null
                    && stockCode.length() == another.getStockCode().length()) {
                if (stockCode.equals(another.getStockCode())) {
                    return true;
                } else {
                    // Same digits after the three-digit prefix and prefixes of the same group
                    return stockCode.substring(3).equals(another.getStockCode().substring(3)) &&
                            getBoardType(stockCode.substring(0, 3)) != 0 &&
                            getBoardType(stockCode.substring(0, 3)) == getBoardType(another.getStockCode().substring(0, 3));
                }
            }
        }
        // Reached for a different class, for a null code on the other side, or for codes of
        // unequal length.
        return false;
    }

    /**
     * Consistent with equals: codes that match through their groups share everything after the
     * first three characters, so hashing that tail gives them one value. For example, 730123 and
     * 741123 both hash as "123". Codes under six characters are hashed whole, and a null code
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        if (stockCode == null) {
            return 0;
        }
        return stockCode.length() >= 6 ? stockCode.substring(3).hashCode() : stockCode.hashCode();
    }

    // Maps a three-digit code prefix to its group, 0 when it belongs to none
    private int getBoardType(String trdAcctCode) {
        // Any input that matches no listed prefix, whatever its length, falls through and keeps 0.
        // Because equals rejects group 0, such codes match only when they are identical.
        int boardType = 0;
        if (trdAcctCode.equals("730") || trdAcctCode.equals("741")) {
            boardType = 1;
        } else if (trdAcctCode.equals("780") || trdAcctCode.equals("791")) {
            boardType = 2;
        } else if (trdAcctCode.equals("732") || trdAcctCode.equals("734") || trdAcctCode.equals("736")) {
            boardType = 3;
        } else if (trdAcctCode.equals("754") || trdAcctCode.equals("756")) {
            boardType = 4;
        } else if (trdAcctCode.equals("733") || trdAcctCode.equals("744")) {
            boardType = 5;
        } else if (trdAcctCode.equals("783") || trdAcctCode.equals("794")) {
            boardType = 6;
        }
        return boardType;
    }
}
