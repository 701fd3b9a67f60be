/*
 * Computes the share quantity to fill in for a chosen position fraction. Callers set the enable
 * amount and optionally a lot size, then call doFillData, which rounds the fraction down to a
 * multiple of the lot size.
 */
package com.cylelor.trade.stock.util;

/**
 * 交易模块中计算股票可交易数量的工具类
 */
public class TradeStockBusinessAmountUtils {


    /**
     * 位于买入页面
     */
    private final boolean isBuyPage;
    private long enableAmount;
    /**
     * Lot size used for rounding; defaults to 1, and 0 makes the division branch throw
     * ArithmeticException.
     */
    private int mDividedMod;

    public TradeStockBusinessAmountUtils(boolean isBuyPage) {
        mDividedMod = 1;
        this.isBuyPage = isBuyPage;
    }

    public String doFillData(PositionEnum positionEnum) {
        String businessAmount;
        // The raw amount is returned on the sell page with full position, or whenever the amount
        // is between 1 and 99.
        if ((isBuyPage || PositionEnum.all != positionEnum)
                && !(enableAmount < 100 && enableAmount > 0)) {
            // E.g. amount 1050, half, lot 100: 1050/200=5, giving "500"; a zero or negative
            // quotient gives an empty string.
            long divide = enableAmount / (positionEnum.getValue() * mDividedMod);
            businessAmount = divide > 0 ? String.valueOf(divide * mDividedMod) : "";
        } else {
            businessAmount = String.valueOf(enableAmount);
        }
        return businessAmount;
    }

    public enum PositionEnum {
        /**
         * 仓位：全部
         */
        all(1),
        /**
         * 仓位：1/2
         */
        half(2),
        /**
         * 仓位：1/3
         */
        third(3),
        /**
         * 仓位：1/4
         */
        forth(4);

        PositionEnum(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }
    }

    public void setEnableAmount(long amount) {
        this.enableAmount = amount;
    }

    public void setDividedMod(int mDividedMod) {
        this.mDividedMod = mDividedMod;
    }
}
