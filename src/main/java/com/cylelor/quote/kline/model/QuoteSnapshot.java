package com.cylelor.quote.kline.model;

import com.wellebex.armo.sdk.common.report.ah;
import com.wellebex.armo.sdk.common.report.k;
import com.wellebex.winner.util.d_2;
import com.wellebex.winner.util.w;

import java.text.DecimalFormat;

/**
 * Formatted, colored header values for the latest bar, all computed once in the constructor. The
 * snapshot does not follow later changes to the model.
 */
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
        // The bar object is fetched with getCount(), while per-bar reads use lastIndex.
        k data = klineModel.getKlineData(klineModel.getCount());
        float compareValue;

        // Clamped so that an empty model reads index 0 instead of -1.
        int lastIndex = klineModel.getCount() - 1 < 0 ? 0 : klineModel.getCount() - 1;
        // For day, week and month periods where w.d(request) holds, the base is g(lastIndex);
        // otherwise it is f(lastIndex). Every color below is relative to this base.
        if (w.d(klineModel.getRequest()) && (
                klineModel.getKlineType() == KlinePeriod.DAY
                        || klineModel.getKlineType() == KlinePeriod.WEEK
                        || klineModel.getKlineType() == KlinePeriod.MONTH
        )) {
            compareValue = data.g(lastIndex);
        } else {
            compareValue = data.f(lastIndex);
        }

        DecimalFormat format = ah.a(klineModel.getRequest());

        //收盘 今开 最高 最低
        closePrice = data.q();
        // A close that w.c rejects falls back to u().
        if (w.c(closePrice)) {
            closePrice = data.u();
        }
        closePriceText = format.format(closePrice);
        closePriceColor = d_2.a(closePrice, compareValue);

        highPrice = data.t();
        highPriceText = format.format(highPrice);
        highPriceColor = d_2.a(highPrice, compareValue);

        openPrice = data.r();
        // Open and low fall back to the resolved close, so they must be computed after it.
        if (w.c(openPrice)) {
            openPrice = closePrice;
        }
        openPriceText = format.format(openPrice);
        openPriceColor = d_2.a(openPrice, compareValue);

        lowPrice = data.s();
        if (w.c(lowPrice)) {
            lowPrice = closePrice;
        }
        lowPriceText = format.format(lowPrice);
        lowPriceColor = d_2.a(lowPrice, compareValue);

        //均价
        averagePrice = data.u();
        averagePriceText = String.valueOf(w.c(klineModel.getVisibleCount()) ? DECIMAL_FORMAT.format(data.u()) : data.v());

        //涨幅
        double changeRate;
        // With no bars, the rate is measured against q() instead of compareValue.
        if (klineModel.getCount() == 0) {//开始计算
            changeRate = data.f(klineModel.getCount()) * 10000.0 / data.q() - 10000.0;
            changeColor = d_2.a(data.f(0), closePrice);
        } else {
            // A non-positive base gives a rate of 0 instead of dividing.
            changeRate = compareValue > 0 ? data.f(klineModel.getCount()) * 10000.0 / compareValue - 10000.0 : 0;
            changeColor = d_2.a(data.f(klineModel.getCount()), compareValue);
        }
        // The rates above are in basis points, and dividing by 100 gives percent. For example, f
        // 10.5 against a base of 10 gives 500, which becomes 5.0%.
        changeRate /= 100;

        // Only positive rates get an explicit plus. changeText takes its sign prefix from
        // changeRate, not from its own difference.
        String prex = changeRate > 0 ? "+" : "";
        changeRateText = prex + ah.c.format(changeRate) + "%";
        changeText = prex + ah.c.format(data.t() - data.u());
        amountText = w.b(data.x(), 2);
        // Turnover text is derived from the top display value divided by the scale for this
        // request.
        float scale = com.wellebex.armo.sdk.common.a.i.a_2.a(klineModel.getRequest());
        turnoverRateText = data.a(klineModel.getTopValue() / scale);
        volume = data.p();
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
