/*
 * Holds quote state for one security: its SecurityCode, float prices, a stop flag and an optional
 * listener told of every new price. From these it derives a market code, code, code type,
 * formatted previous price and a change ratio, each with a fixed fallback when no SecurityCode is
 * set. equals, hashCode and toString cover all ten fields, the listener included.
 */
package com.cylelor.trade.stock.model;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberTextFormatter;
import com.wellebex.winner.util.StringUtils2;

public class TradeStock {
    private SecurityCode codeInfo;
    private float prevPrice;
    private String name;
    private String exchangeType;
    private float newPrice;
    /**
     * Read only by the futures branch of getChangeRatio, which needs it above zero.
     */
    private float prevSettlementPrice;
    private float limitUpPrice;
    private float limitDownPrice;
    /**
     * 0 by default; isTradable is true only for 1 or 2.
     */
    private int stopFlag = 0;
    private FloatCallback newPriceChangeListener;

    public TradeStock() {
    }

    public TradeStock(String name, String exchangeType) {
        this.name = name;
        this.exchangeType = exchangeType;
    }

    public String getMarketCode() {
        String marketCode = "";
        if (codeInfo != null) {
            // The masked code type picks the market: 0x1100 gives "sh", 0x1200 gives "sz" and any
            // other value "hk"; with no SecurityCode the result stays an empty string.
            int flag = BitMasks.maskHighByte(codeInfo.getCodeType());
            if (flag == 0x1100) {
                marketCode = "sh";
            } else if (flag == 0x1200) {
                marketCode = "sz";
            } else {
                marketCode = "hk";
            }
        }
        return marketCode;
    }

    public String getCode() {
        if (codeInfo == null) return "";
        return codeInfo.getCode();
    }

    /**
     * -1 marks a missing SecurityCode.
     */
    public int getCodeType() {
        return codeInfo == null ? -1 : codeInfo.getCodeType();
    }

    /**
     * Formats prevPrice, not newPrice, with the format CodeTable chooses for this security; empty
     * when no SecurityCode is set.
     */
    public String getPriceText() {
        return codeInfo == null ? "" : CodeTable.getFormat(codeInfo).format(prevPrice);
    }

    /**
     * The listener is called synchronously on every call, after the field is updated, even when
     * the value is unchanged.
     */
    public void setNewPrice(float v) {
        this.newPrice = v;
        if (newPriceChangeListener != null) {
            newPriceChangeListener.onPriceChanged(newPrice);
        }
    }

    public void setStopFlag(int flag) {
        this.stopFlag = flag;
    }

    public void setCodeInfo(SecurityCode codeInfo) {
        this.codeInfo = codeInfo;
    }

    /**
     * Only stop flags 1 and 2 count; the default 0 and any other value give false.
     */
    public boolean isTradable() {
        return 1 == stopFlag || 2 == stopFlag;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TradeStock;
    }

    /**
     * Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==. The listener takes
     * part, so two stocks with the same quote but different listeners are unequal, and setters
     * such as setNewPrice or setStopFlag change equality and hash.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TradeStock)) return false;
        TradeStock other = (TradeStock) o;
        if (!other.canEqual((Object) this)) return false;
        SecurityCode this$codeInfo = this.getCodeInfo();
        SecurityCode other$codeInfo = other.getCodeInfo();
        if (this$codeInfo == null ? other$codeInfo != null : !this$codeInfo.equals(other$codeInfo)) return false;
        if (Float.compare(this.getPrevPrice(), other.getPrevPrice()) != 0) return false;
        String this$name = this.getName();
        String other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        String this$exchangeType = this.getExchangeType();
        String other$exchangeType = other.getExchangeType();
        if (this$exchangeType == null ? other$exchangeType != null : !this$exchangeType.equals(other$exchangeType))
            return false;
        if (Float.compare(this.getNewPrice(), other.getNewPrice()) != 0) return false;
        if (Float.compare(this.getPrevSettlementPrice(), other.getPrevSettlementPrice()) != 0) return false;
        if (Float.compare(this.getLimitUpPrice(), other.getLimitUpPrice()) != 0) return false;
        if (Float.compare(this.getLimitDownPrice(), other.getLimitDownPrice()) != 0) return false;
        if (this.getStopFlag() != other.getStopFlag()) return false;
        FloatCallback this$newPriceChangeListener = this.getNewPriceChangeListener();
        FloatCallback other$newPriceChangeListener = other.getNewPriceChangeListener();
        if (this$newPriceChangeListener == null ? other$newPriceChangeListener != null : !this$newPriceChangeListener.equals(other$newPriceChangeListener))
            return false;
        return true;
    }

    /**
     * Returns "--" when there is no SecurityCode or newPrice is exactly 0, and "0.00%" when
     * StringUtils2.isZero accepts prevPrice. Codes that StringUtils2.isFutures accepts compare
     * against prevSettlementPrice and keep "0.00%" unless it is above zero; other codes compare
     * against prevPrice. Example: prevPrice 10, newPrice 10.5 gives (10.5-10)*100/10 = 5 before
     * the ratio format and formatChangePercent are applied.
     */
    public String getChangeRatio() {
        if (codeInfo == null || newPrice == 0) return "--";
        String changeRatio = "0.00%";
        if (!StringUtils2.isZero(prevPrice))
            if (StringUtils2.isFutures(getCodeType())){
                if (prevSettlementPrice > 0) {
                    String pc = StringUtils2.getRatioFormat().format((newPrice - prevSettlementPrice) * 100 / prevSettlementPrice);
                    changeRatio = NumberTextFormatter.formatChangePercent(pc);
                }
            }else {
                String pc = StringUtils2.getRatioFormat().format((newPrice - prevPrice) * 100 / prevPrice);
                changeRatio = NumberTextFormatter.formatChangePercent(pc);
            }
        return changeRatio;
    }

    public SecurityCode getCodeInfo() {
        return this.codeInfo;
    }

    public float getPrevPrice() {
        return this.prevPrice;
    }

    public String getName() {
        return this.name;
    }

    public String getExchangeType() {
        return this.exchangeType;
    }

    public float getNewPrice() {
        return this.newPrice;
    }

    public float getPrevSettlementPrice() {
        return this.prevSettlementPrice;
    }

    public float getLimitUpPrice() {
        return this.limitUpPrice;
    }

    public float getLimitDownPrice() {
        return this.limitDownPrice;
    }

    public int getStopFlag() {
        return this.stopFlag;
    }

    public FloatCallback getNewPriceChangeListener() {
        return this.newPriceChangeListener;
    }

    public void setPrevPrice(float prevPrice) {
        this.prevPrice = prevPrice;
    }

    public void setLimitUpPrice(float limitUpPrice) {
        this.limitUpPrice = limitUpPrice;
    }

    public void setLimitDownPrice(float limitDownPrice) {
        this.limitDownPrice = limitDownPrice;
    }

    public void setNewPriceChangeListener(FloatCallback newPriceChangeListener) {
        this.newPriceChangeListener = newPriceChangeListener;
    }

    /**
     * Uses Float.floatToIntBits, matching Float.compare in equals, over the same ten fields in the
     * same order with 59 as multiplier and 43 for a null reference.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        SecurityCode $codeInfo = this.getCodeInfo();
        result = result * PRIME + ($codeInfo == null ? 43 : $codeInfo.hashCode());
        result = result * PRIME + Float.floatToIntBits(this.getPrevPrice());
        String $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        String $exchangeType = this.getExchangeType();
        result = result * PRIME + ($exchangeType == null ? 43 : $exchangeType.hashCode());
        result = result * PRIME + Float.floatToIntBits(this.getNewPrice());
        result = result * PRIME + Float.floatToIntBits(this.getPrevSettlementPrice());
        result = result * PRIME + Float.floatToIntBits(this.getLimitUpPrice());
        result = result * PRIME + Float.floatToIntBits(this.getLimitDownPrice());
        result = result * PRIME + this.getStopFlag();
        FloatCallback $newPriceChangeListener = this.getNewPriceChangeListener();
        result = result * PRIME + ($newPriceChangeListener == null ? 43 : $newPriceChangeListener.hashCode());
        return result;
    }

    /**
     * Prints every field, including the listener's own toString.
     */
    public String toString() {
        return "TradeStock(codeInfo=" + this.getCodeInfo() + ", prevPrice=" + this.getPrevPrice() + ", name=" + this.getName() + ", exchangeType=" + this.getExchangeType() + ", newPrice=" + this.getNewPrice() + ", prevSettlementPrice=" + this.getPrevSettlementPrice() + ", limitUpPrice=" + this.getLimitUpPrice() + ", limitDownPrice=" + this.getLimitDownPrice() + ", stopFlag=" + this.getStopFlag() + ", newPriceChangeListener=" + this.getNewPriceChangeListener() + ")";
    }
}
