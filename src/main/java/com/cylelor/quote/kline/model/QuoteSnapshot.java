/*
 * Builds a display snapshot of one K-line series when constructed and offers only getters
 * afterward. It captures close, open, high and low with text and color, an average price, change
 * rate and amount, turnover amount, a turnover-rate text and volume. Prices use the request's
 * number format, and each color compares a price with one base value chosen by code and period.
 * Invalid close, open and low values fall back in a fixed order. Nothing is recomputed later, so a
 * new instance is needed after the model changes.
 */
package com.cylelor.quote.kline.model;

import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.application.hsactivity.quote.colligate.QuoteFormatter;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;

public class QuoteSnapshot {

    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0000");

    private String changeRateText;
    private String changeText;
    private float closePrice;
    private String closePriceText;
    private int closePriceColor;
    private int openPriceColor;
    private int highPriceColor;
    private int lowPriceColor;
    private int changeColor;
    private float highPrice;
    private String highPriceText;
    private float lowPrice;
    private String lowPriceText;
    private float averagePrice;
    private String averagePriceText;
    private float openPrice;
    private String openPriceText;
    private String amountText;
    private String turnoverRateText;
    private long volume;

    public QuoteSnapshot(KlineModel klineModel) {
        // All values below are read from this one series.
        IndicatorSeries data = klineModel.getKlineData(klineModel.getCount());
        float compareValue;

        // Clamped at 0 so an empty model still reads bar 0, e.g. a count of 0 gives 0 and a count
        // of 30 gives 29.
        int lastIndex = klineModel.getCount() - 1 < 0 ? 0 : klineModel.getCount() - 1;
        // For day, week and month periods of codes settled on another base, the base is
        // getCount(lastIndex); otherwise it is getClose(lastIndex). Every color below is relative
        // to this base.
        if (StringUtils2.hasBasePrice(klineModel.getRequest()) && (
                klineModel.getKlineType() == KlinePeriod.DAY
                        || klineModel.getKlineType() == KlinePeriod.WEEK
                        || klineModel.getKlineType() == KlinePeriod.MONTH
        )) {
            compareValue = data.getCount(lastIndex);
        } else {
            compareValue = data.getClose(lastIndex);
        }

        // The format depends on the request, so the number of decimal places follows the code
        // being shown.
        DecimalFormat format = CodeTable.getFormat(klineModel.getRequest());

        //收盘 今开 最高 最低
        closePrice = data.getCurrentClose();
        // An invalid close falls back to the previous close.
        if (StringUtils2.isInvalid(closePrice)) {
            closePrice = data.getPreviousClose();
        }
        // Close is settled first because open and low fall back to it, so an invalid open becomes
        // the close or, if that was also invalid, the previous close.
        closePriceText = format.format(closePrice);
        closePriceColor = StockColors.getCompareColor(closePrice, compareValue);

        // High has no fallback and is formatted as read.
        highPrice = data.getCurrentHigh();
        highPriceText = format.format(highPrice);
        highPriceColor = StockColors.getCompareColor(highPrice, compareValue);

        openPrice = data.getCurrentOpen();
        if (StringUtils2.isInvalid(openPrice)) {
            openPrice = closePrice;
        }
        openPriceText = format.format(openPrice);
        openPriceColor = StockColors.getCompareColor(openPrice, compareValue);

        lowPrice = data.getCurrentLow();
        if (StringUtils2.isInvalid(lowPrice)) {
            lowPrice = closePrice;
        }
        lowPriceText = format.format(lowPrice);
        lowPriceColor = StockColors.getCompareColor(lowPrice, compareValue);

        //均价
        averagePrice = data.getPreviousClose();
        // The text comes from DECIMAL_FORMAT with four decimals when the visible count is invalid,
        // and otherwise from the series' own text for the previous close.
        averagePriceText = String.valueOf(StringUtils2.isInvalid(klineModel.getVisibleCount()) ? DECIMAL_FORMAT.format(data.getPreviousClose()) : data.getPreviousCloseText());

        //涨幅
        double changeRate;
        // With no bars, the rate is measured against the close instead of compareValue.
        if (klineModel.getCount() == 0) {//开始计算
            changeRate = data.getClose(klineModel.getCount()) * 10000.0 / data.getCurrentClose() - 10000.0;
            // Here the color compares bar 0's close with closePrice, not with compareValue.
            changeColor = StockColors.getCompareColor(data.getClose(0), closePrice);
        } else {
            // A non-positive base yields a rate of 0 instead of dividing by it, e.g. a close of
            // 9.5 on a base of 10 gives 9500 - 10000 = -500.
            changeRate = compareValue > 0 ? data.getClose(klineModel.getCount()) * 10000.0 / compareValue - 10000.0 : 0;
            changeColor = StockColors.getCompareColor(data.getClose(klineModel.getCount()), compareValue);
        }
        // The rates above are in basis points, and dividing by 100 gives percent. For example, a close
        // 10.5 against a base of 10 gives 500, which becomes 5.0%.
        changeRate /= 100;

        // Only a positive rate gets "+"; a negative one keeps the minus from formatting, and the
        // same prefix is applied to the change amount.
        String prex = changeRate > 0 ? "+" : "";
        changeRateText = prex + CodeTable.twoDecimalFormat.format(changeRate) + "%";
        // The amount is the close at index getCount() minus the base, e.g. 10.5 - 10 = 0.5.
        changeText = prex + CodeTable.twoDecimalFormat.format(data.getClose(klineModel.getCount()) - compareValue);
        amountText = QuoteFormatter.formatAmount(data.getCurrentTurnover());
        // Turnover text is derived from the top display value divided by the volume unit of this
        // request: lot codes count their volume in lots of 100.
        float scale = StringUtils2.isLotCodeType(klineModel.getRequest().getCodeType()) ? 100 : 1;
        // The unit is applied before formatting, e.g. a top value of 5000 on a lot code becomes
        // 50.
        turnoverRateText = data.formatVolumePercent(klineModel.getTopValue() / scale);
        volume = data.getCurrentVolume();
    }

    public float getClosePrice() {
        return closePrice;
    }

    public String getClosePriceText() {
        return closePriceText;
    }

    public int getClosePriceColor() {
        return closePriceColor;
    }

    public float getHighPrice() {
        return highPrice;
    }

    public String getHighPriceText() {
        return highPriceText;
    }

    public int getHighPriceColor() {
        return highPriceColor;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public String getOpenPriceText() {
        return openPriceText;
    }

    public int getOpenPriceColor() {
        return openPriceColor;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public String getLowPriceText() {
        return lowPriceText;
    }

    public int getLowPriceColor() {
        return lowPriceColor;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public String getAveragePriceText() {
        return averagePriceText;
    }

    public String getAmountText() {
        return amountText;
    }

    public String getTurnoverRateText() {
        return turnoverRateText;
    }

    public String getChangeRateText() {
        return changeRateText;
    }

    public String getChangeText() {
        return changeText;
    }

    public int getChangeColor() {
        return changeColor;
    }

    public long getVolume() {
        return volume;
    }
}
