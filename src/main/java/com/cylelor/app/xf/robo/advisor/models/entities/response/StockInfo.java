/*
 * Holds a quoted security, built from a code and market handed to SecurityCode, with its name,
 * latest and previous prices, a count, a text price and several type and status fields. equals and
 * hashCode take in the superclass state plus all nine fields declared here, so two instances match
 * only when both parts agree. getNewPriceStr and getYesterdayPriceStr build the displayed price:
 * the latest price when positive, else the previous one when positive, else the placeholder "--".
 * Both format with the decimal places CodeTable gives for this security.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.CodeTable;

public class StockInfo extends SecurityCode {

    private String stockName;
    private float newPrice;
    private int count;
    /**
     * Starts as an empty string rather than null, so a fresh instance hashes and compares
     * differently from one whose current price was set to null.
     */
    private String currentPrice = "";
    private String operate;
    private String exchangeType;
    private String checkType;
    private float yesterdayPrice;
    private int stopFlag;

    public StockInfo(String code, int market) {
        super(code, market);
    }

    protected boolean canEqual(Object other) {
        return other instanceof StockInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;

        if (!(o instanceof StockInfo)) return false;

        StockInfo other = (StockInfo) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual; the next check defers to SecurityCode for its own state.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;

        Object this$stockName = getStockName();
        Object other$stockName = other.getStockName();
        if (this$stockName == null ? other$stockName != null : !((String) this$stockName).equals(
                other$stockName)) return false;

        // Float.compare rather than ==, so NaN matches NaN and 0.0 differs from -0.0, in step with
        // the floatToIntBits used in hashCode.
        if (Float.compare(getNewPrice(), other.getNewPrice()) != 0) return false;
        if (getCount() != other.getCount()) return false;

        Object this$currentPrice = getCurrentPrice();
        Object other$currentPrice = other.getCurrentPrice();
        if (this$currentPrice == null ? other$currentPrice != null : !((String) this$currentPrice).equals(
                other$currentPrice)) return false;

        Object this$operate = getOperate();
        Object other$operate = other.getOperate();
        if (this$operate == null ? other$operate != null : !((String) this$operate).equals(
                other$operate)) return false;

        Object this$exchangeType = getExchangeType();
        Object other$exchangeType = other.getExchangeType();
        if (this$exchangeType == null ? other$exchangeType != null : !((String) this$exchangeType).equals(
                other$exchangeType)) return false;

        Object this$checkType = getCheckType();
        Object other$checkType = other.getCheckType();
        if (this$checkType == null ? other$checkType != null : !((String) this$checkType).equals(
                other$checkType)) return false;

        if (Float.compare(getYesterdayPrice(), other.getYesterdayPrice()) != 0) return false;
        return getStopFlag() == other.getStopFlag();
    }

    public int hashCode() {
        int result = 1;
        // Each value is folded in as result*59+value, with 43 for a null string; e.g. if the
        // superclass hash were 0, result becomes 59, and a null stockName then gives 59*59+43 =
        // 3524.
        result = result * 59 + super.hashCode();
        Object $stockName = getStockName();
        result = result * 59 + ($stockName == null ? 43 : ((String) $stockName).hashCode());
        result = result * 59 + Float.floatToIntBits(getNewPrice());
        result = result * 59 + getCount();
        Object $currentPrice = getCurrentPrice();
        result = result * 59 + ($currentPrice == null ? 43 : ((String) $currentPrice).hashCode());
        Object $operate = getOperate();
        result = result * 59 + ($operate == null ? 43 : ((String) $operate).hashCode());
        Object $exchangeType = getExchangeType();
        result = result * 59 + ($exchangeType == null ? 43 : ((String) $exchangeType).hashCode());
        Object $checkType = getCheckType();
        result = result * 59 + ($checkType == null ? 43 : ((String) $checkType).hashCode());
        result = result * 59 + Float.floatToIntBits(getYesterdayPrice());
        return result * 59 + getStopFlag();
    }

    public String getStockName() {
        return this.stockName;
    }

    public float getNewPrice() {
        return this.newPrice;
    }

    public int getCount() {
        return this.count;
    }

    public String getCurrentPrice() {
        return this.currentPrice;
    }

    public String getOperate() {
        return this.operate;
    }

    public String getExchangeType() {
        return this.exchangeType;
    }

    public String getCheckType() {
        return this.checkType;
    }

    public float getYesterdayPrice() {
        return this.yesterdayPrice;
    }

    public int getStopFlag() {
        return this.stopFlag;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setYesterdayPrice(float yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
    }

    public void setStopFlag(int stopFlag) {
        this.stopFlag = stopFlag;
    }

    public String toString() {
        return "StockInfo(stockName=" + getStockName() + ", newPrice=" + getNewPrice() + ", count=" + getCount() + ", currentPrice=" + getCurrentPrice() + ", operate=" + getOperate() + ", exchangeType=" + getExchangeType() + ", checkType=" + getCheckType() + ", yesterdayPrice=" + getYesterdayPrice() + ", stopFlag=" + getStopFlag() + ")";
    }

    /**
     * Formats newPrice only when it is above zero; otherwise, NaN included, str stays "--" and the
     * method falls back to getYesterdayPriceStr. Example: newPrice 0 and yesterdayPrice 12.5
     * yields 12.5 formatted to this security's decimal places, while both at zero yields "--".
     */
    public String getNewPriceStr() {
        String str = "--";
        if(newPrice > 0) {
            str = FormatUtils.formatDecimal(newPrice, CodeTable.getDecimalPlaces(this));
        }

        if(TextUtils.equals(str, "--")){
            str = getYesterdayPriceStr();
        }

        return str;
    }

    /**
     * Formats yesterdayPrice only when newPrice is not positive and yesterdayPrice is; with a
     * positive newPrice it returns getNewPriceStr instead, so once a latest price exists both
     * methods give the same text.
     */
    public String getYesterdayPriceStr() {
        String str = "--";
        if(newPrice <= 0) {
            if(yesterdayPrice > 0) {
                str = FormatUtils.formatDecimal(yesterdayPrice, CodeTable.getDecimalPlaces(this));
            }

        }else {
            str = getNewPriceStr();
        }

        return str;
    }
}
