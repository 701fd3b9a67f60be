package com.cylelor.quote.tradingtime;

import com.cylelor.market.quote.QuoteItem2;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.TrendBase;
import com.wellebex.winner.account.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * What the intraday chart of one stock draws: a point a minute, from the stock's time-sharing
 * report (primary) or, for an index, from its leading-index history (secondary mode), plus an
 * optional overlaid line of another security (the "previous" row, e.g. an index). The price axis
 * is centred on the previous close and spans the largest move of the day either way, so that
 * highest - priceGap = lowest.
 */
public class SingleQuoteModel extends QuoteItem2 {
    private List<PricePoint> pricePoints = new ArrayList<PricePoint>();
    private List<PricePoint> overlayPoints = new ArrayList<PricePoint>();
    private QuoteRowSelection selection;
    private float preClose;
    private float highestPrice;
    private float lowestPrice;
    private long maxVolume;
    private boolean secondaryMode;
    private SecurityCode previousCode;
    private String overlayName;
    private float overlayPreClose;
    private float overlayHighestPrice;
    private float overlayPriceGap;

    public void loadPrimary(TimeSharingReport primary, Stock stock) {
        secondaryMode = false;
        setContract(stock.getSecurity());
        setName(stock.getName());
        primary.setPrevClose(stock.getPrevClose());
        updatePrimary(primary);
    }

    public void updatePrimary(TimeSharingReport primary) {
        if (primary.getPrevClose() > 0) {
            primary.setPreClose(primary.getPrevClose() * primary.getScale());
        }
        load(primary);
    }

    public void loadSecondary(LeadingIndexHistory secondary, Stock stock) {
        secondaryMode = true;
        setContract(stock.getSecurity());
        setName(stock.getName());
        secondary.setPrevClose(stock.getPrevClose());
        load(secondary);
    }

    public void loadPrevious(TimeSharingReport previous, Stock stock) {
        previousCode = stock.getSecurity();
        overlayName = stock.getName();
        previous.setPrevClose(stock.getPrevClose());
        updatePrevious(previous);
    }

    public void updatePrevious(TimeSharingReport previous) {
        overlayPreClose = previous.getPrevClose();
        overlayPoints = readPoints(previous);
        float deviation = largestDeviation(overlayPoints, overlayPreClose);
        overlayHighestPrice = overlayPreClose + deviation;
        overlayPriceGap = deviation * 2;
    }

    public void clearPrevious() {
        previousCode = null;
        overlayName = null;
        overlayPoints = new ArrayList<PricePoint>();
    }

    public void reset() {
        pricePoints = new ArrayList<PricePoint>();
        selection = null;
        preClose = 0;
        highestPrice = 0;
        lowestPrice = 0;
        maxVolume = 0;
        secondaryMode = false;
        clearPrevious();
    }

    public void load(TrendBase report) {
        preClose = report.getPrevClose();
        setPrevClose(preClose);
        pricePoints = readPoints(report);
        float deviation = largestDeviation(pricePoints, preClose);
        highestPrice = preClose + deviation;
        lowestPrice = preClose - deviation;
        maxVolume = 0;
        for (PricePoint point : pricePoints) {
            maxVolume = Math.max(maxVolume, point.getVolume());
        }
        if (!pricePoints.isEmpty()) {
            setPrice(pricePoints.get(pricePoints.size() - 1).getPrice());
        }
    }

    /**
     * One point per record of the report: price, average and volume of the minute at the cursor.
     */
    static List<PricePoint> readPoints(TrendBase report) {
        List<PricePoint> points = new ArrayList<PricePoint>();
        for (int i = 0; i < report.getRecordCount(); i++) {
            report.seek(i);
            points.add(new PricePoint(report.getBaseAmount(), report.getHighPrice(), report.getVolume(), report.getCurrentTimeText()));
        }
        return points;
    }

    /**
     * The largest distance of any price or average from the reference; at least 1% of it (or
     * 0.01) so that a flat line is drawn in the middle.
     */
    static float largestDeviation(List<PricePoint> points, float reference) {
        float deviation = reference > 0 ? reference * 0.01f : 0.01f;
        for (PricePoint point : points) {
            if (point.getPrice() > 0) {
                deviation = Math.max(deviation, Math.abs(point.getPrice() - reference));
            }
            if (point.getAveragePrice() > 0) {
                deviation = Math.max(deviation, Math.abs(point.getAveragePrice() - reference));
            }
        }
        return deviation;
    }

    public List<PricePoint> getPricePoints() {
        return pricePoints;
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
     * The average line is drawn for a stock's own report, not for an index's leading history.
     */
    public boolean isShowLongHuBang() {
        return !secondaryMode;
    }

    public boolean isSecondaryMode() {
        return secondaryMode;
    }

    public SecurityCode getPreviousCode() {
        return previousCode;
    }

    public boolean hasOverlay() {
        return previousCode != null;
    }

    public String getOverlayName() {
        return overlayName;
    }

    public List<PricePoint> getOverlayPoints() {
        return overlayPoints;
    }

    public float getOverlayHighestPrice() {
        return overlayHighestPrice;
    }

    public float getOverlayPriceGap() {
        return overlayPriceGap;
    }
}
