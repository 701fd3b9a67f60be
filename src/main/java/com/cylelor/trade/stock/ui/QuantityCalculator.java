/*
 * Formats a trade quantity as a fraction of a held amount, rounded down to whole trading units.
 */
package com.cylelor.trade.stock.ui;

public class QuantityCalculator {

    public QuantityCalculator (boolean isWholeLot) {
        this.isWholeLot = isWholeLot;
    }

    public static enum QuantityRatio {

        all(1),
        half(2),
        third(3),
        forth(4);

        private int divisor;
        QuantityRatio(int divisor) {
            this.divisor = divisor;
        }

        public int getDivisor() {
            return divisor;
        }
    }

    private final boolean isWholeLot;
    private long amount;        // 数量
    private int unit = 1;       // 交易单位

    /**
     * 按比例格式化交易数量
     */
    public String formatQuantity(QuantityRatio ratio) {
        String formatted;
        // Amounts from 1 to 99, or the full amount when whole lots are off, are shown exactly.
        // Otherwise, for example, amount 1250 with unit 100 and ratio half gives 1250 / 200 = 6
        // units, shown as "600", and a result of 0 gives empty text.
        if ((!isWholeLot && QuantityRatio.all == ratio) || (amount < 100 && amount > 0)) {
            formatted = String.valueOf(amount);
        } else {

            // 按交易单位向下取整
            long num = amount / (unit * ratio.getDivisor());
            formatted = num > 0 ? String.valueOf(num * unit) : "";
        }

        return formatted;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
