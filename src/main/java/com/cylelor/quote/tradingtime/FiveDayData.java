package com.cylelor.quote.tradingtime;

import com.cylelor.market.quote.QuoteItem2;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.winner.account.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * What the five-day chart draws: the minutes of each day of the history, oldest day first, each
 * day labelled with its date ("MM-dd"). The price axis is centred on the previous close before
 * the first day and spans the largest move of the five days.
 */
public class FiveDayData extends QuoteItem2 {
    private List<List<PricePoint>> dayPoints = new ArrayList<List<PricePoint>>();
    private List<String> dateLabels = new ArrayList<String>();
    private QuoteRowSelection selection;
    private float preClose;
    private float highestPrice;
    private float lowestPrice;
    private long maxVolume;

    public void loadHistory(StockHistoryTrend history, Stock stock) {
        setContract(stock.getSecurity());
        setName(stock.getName());
        updateHistory(history, stock);
    }

    public void updateHistory(StockHistoryTrend history, Stock stock) {
        List<List<PricePoint>> days = new ArrayList<List<PricePoint>>();
        List<String> labels = new ArrayList<String>();
        List<PricePoint> all = new ArrayList<PricePoint>();
        for (int day = 0; day < history.getBlockCount(); day++) {
            history.setCurrentIndex(day);
            List<PricePoint> points = SingleQuoteModel.readPoints(history);
            days.add(points);
            all.addAll(points);
            labels.add(dateLabel(history.getCurrentBlock().getBaseTime()));
            if (day == 0) {
                preClose = history.getCurrentBlock().getPrevClose() / history.getScale();
            }
        }
        dayPoints = days;
        dateLabels = labels;
        setPrevClose(preClose);
        float deviation = SingleQuoteModel.largestDeviation(all, preClose);
        highestPrice = preClose + deviation;
        lowestPrice = preClose - deviation;
        maxVolume = 0;
        for (PricePoint point : all) {
            maxVolume = Math.max(maxVolume, point.getVolume());
        }
        if (!all.isEmpty()) {
            setPrice(all.get(all.size() - 1).getPrice());
        }
    }

    /**
     * A date given as yyyyMMdd becomes "MM-dd"; any other form is shown as it is.
     */
    private static String dateLabel(long date) {
        String text = String.valueOf(date);
        return text.length() == 8 ? text.substring(4, 6) + "-" + text.substring(6, 8) : text;
    }

    public void reset() {
        dayPoints = new ArrayList<List<PricePoint>>();
        dateLabels = new ArrayList<String>();
        selection = null;
        preClose = 0;
        highestPrice = 0;
        lowestPrice = 0;
        maxVolume = 0;
    }

    public List<List<PricePoint>> getDayPoints() {
        return dayPoints;
    }

    public List<String> getDateLabels() {
        return dateLabels;
    }

    /**
     * The last minute of the last day, or null without data.
     */
    public PricePoint getLatestPoint() {
        for (int day = dayPoints.size() - 1; day >= 0; day--) {
            List<PricePoint> points = dayPoints.get(day);
            if (!points.isEmpty()) {
                return points.get(points.size() - 1);
            }
        }
        return null;
    }

    public QuoteRowSelection getSelection() {
        return selection;
    }

    public void setSelection(QuoteRowSelection selection) {
        this.selection = selection;
    }

    public float getPreClose() {
        return preClose;
    }

    public float getHighestPrice() {
        return highestPrice;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public float getPriceGap() {
        return highestPrice - lowestPrice;
    }

    public long getMaxVolume() {
        return maxVolume;
    }

    /**
     * The five-day chart draws the average line of each day.
     */
    public boolean isShowLongHuBang() {
        return true;
    }
}
