/*
 * Builds and updates an intraday series from either a trend packet or a lead-trend packet for one
 * Stock. Each packet is read row by row through its cursor with setIndex, and every row read
 * widens the price limits and the top volume. initData clears all state, bases the limits on the
 * stock's previous close and reads every row; updateFenshiData re-reads the last stored row and
 * appends any new ones. Both paths end with adjustLimitPrices, so the range stays symmetric about
 * the previous close.
 */
package com.cylelor.quote.fenshi.model;

import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class FenshiInfo extends BaseFenshiInfo {
    private boolean isLead = false;
    //    分时数据是否显示均价线或领先线
    private boolean showAverageOrLeadLine;
    private List<BaseFenshiItem> items = new ArrayList<>();

    public List<BaseFenshiItem> getItems() {
        return items;
    }

    public boolean isShowAverageOrLeadLine() {
        return showAverageOrLeadLine;
    }

    public boolean isLead() {
        return isLead;
    }

    @Override
    public void clear() {
        super.clear();
        isLead = false;
        items.clear();
    }

    public String getAverageOrLeadPrefixStr() {
        return isLead ? "领先价:" : "均价:";
    }

    public void initData(QuoteTrendPacket trendPacket, Stock stock) {
        clear();
        initDataByStock(stock);
        // In trend mode the average line is hidden for code types that Tool reports as an index or
        // a Hong Kong index; lead mode always shows its line.
        showAverageOrLeadLine = !Tool.isIndex(stock.getCodeType()) && !Tool.isHKIndex(stock.getCodeType());
        initFenshiData(trendPacket);
    }

    private void initDataByStock(Stock stock) {
        // Both limits start at the previous close, so the later max and min calls always keep it
        // inside the range.
        preClosePrice = stock.getPrePrice();
        upLimitPrice = preClosePrice;
        lowLimitPrice = preClosePrice;
    }

    public void initData(QuoteLeadTrendPacket leadTrendPacket, Stock stock) {
        clear();
        initDataByStock(stock);
        showAverageOrLeadLine = true;
        initFenshiData(leadTrendPacket);
    }

    private BaseFenshiItem newItemByLeadTrendPacket(QuoteLeadTrendPacket leadTrendPacket, float prePrice) {
        float price = leadTrendPacket.getCurrentPrice();
        // A zero price is replaced with the previous row's price, or with the previous close for
        // the first row.
        if (0 == price) price = prePrice;
        float lead = leadTrendPacket.getCurrentNLead();
        // The lead value is scaled as an offset in ten-thousandths of the previous close: a lead
        // of 50 with a previous close of 10 gives 10050 * 10 / 10000 = 10.05, and a lead of 0
        // gives exactly the previous close.
        lead = (lead + 10000) * preClosePrice / 10000;
        long amount = leadTrendPacket.getCurrentTotal2();
        // Limits only grow here; they shrink only through a later clear.
        upLimitPrice = max(upLimitPrice, price, lead);
        lowLimitPrice = min(lowLimitPrice, price, lead);
        topAmount = Math.max(amount, topAmount);
        return new BaseFenshiItem(price, amount, lead, leadTrendPacket.getFocusTime());
    }

    private BaseFenshiItem newItemByTrendPacket(QuoteTrendPacket trendPacket, float prePrice) {
        float price = trendPacket.getCurrentPrice();

        if (0 == price) price = prePrice;
        float average = trendPacket.getCurrentAveragePrice();
        // A zero average falls back to the same value as a zero price.
        if (0 == average) average = prePrice;

        long amount = trendPacket.getCurrentTotal2();
        upLimitPrice = max(upLimitPrice, price, average);
        lowLimitPrice = min(lowLimitPrice, price, average);
        topAmount = Math.max(amount, topAmount);

        return new BaseFenshiItem(price, trendPacket.getCurrentTotal2(), average, trendPacket.getFocusTime());
    }

    public void updateFenshiData(QuoteLeadTrendPacket leadTrendPacket) {
        // Nothing happens before initData has stored any items, or when the packet has fewer rows
        // than are already stored.
        if (null != leadTrendPacket && leadTrendPacket.getDataSize() >= items.size()) {
            if (items.size() > 0) {
                // The last stored row is read again and replaced, then any rows past the old size
                // are appended; with 3 stored and 5 in the packet, row 2 is replaced and rows 3
                // and 4 are added.
                int index = items.size() - 1;
                updateFenshiItemByIndex(leadTrendPacket, index);
                if (leadTrendPacket.getDataSize() > items.size()) {
                    addFenshiDataFromIndex(leadTrendPacket, items.size());
                }
                adjustLimitPrices();
            }
        }
    }

    public void updateFenshiData(QuoteTrendPacket trendPacket) {
        if (null != trendPacket && trendPacket.getDataSize() >= items.size()) {
            if (items.size() > 0) {
                int index = items.size() - 1;
                // The replaced row falls back to the previous close, not to the price of the row
                // before it, when its price is zero.
                updateFenshiItemByIndex(trendPacket, index);
                if (trendPacket.getDataSize() > items.size()) {
                    addFenshiDataFromIndex(trendPacket, items.size());
                }
                adjustLimitPrices();
            }
        }
    }

    private void addFenshiDataFromIndex(QuoteLeadTrendPacket leadTrendPacket, int index) {
        // The loop leaves the packet's cursor on its last row.
        if (null != leadTrendPacket && leadTrendPacket.getDataSize() > index && index >= 0) {
            float prePrice = preClosePrice;
            for (int i = index; i < leadTrendPacket.getDataSize(); i++) {
                leadTrendPacket.setIndex(i);
                BaseFenshiItem newItem = newItemByLeadTrendPacket(leadTrendPacket, prePrice);
                // The fallback price is chained, so a zero carries the last real price forward:
                // prices 10.2, 0, 10.3 are stored as 10.2, 10.2, 10.3.
                prePrice = newItem.getPrice();
                items.add(newItem);
            }
        }
    }

    private void updateFenshiItemByIndex(QuoteLeadTrendPacket leadTrendPacket, int index) {
        leadTrendPacket.setIndex(index);
        float prePrice = preClosePrice;
        BaseFenshiItem item = newItemByLeadTrendPacket(leadTrendPacket, prePrice);
        items.set(index, item);
    }

    private void updateFenshiItemByIndex(QuoteTrendPacket trendPacket, int index) {
        trendPacket.setIndex(index);
        float prePrice = preClosePrice;
        BaseFenshiItem item = newItemByTrendPacket(trendPacket, prePrice);
        items.set(index, item);
    }

    private void addFenshiDataFromIndex(QuoteTrendPacket trendPacket, int index) {
        if (null != trendPacket && trendPacket.getDataSize() > index && index >= 0) {
            float prePrice = preClosePrice;
            for (int i = index; i < trendPacket.getDataSize(); i++) {
                trendPacket.setIndex(i);
                BaseFenshiItem newItem = newItemByTrendPacket(trendPacket, prePrice);
                prePrice = newItem.getPrice();
                items.add(newItem);
            }
        }
    }

    private void initFenshiData(QuoteLeadTrendPacket leadTrendPacket) {
        isLead = true;
        // With a null or empty packet no items are added, and the limits still become the band
        // around the previous close from adjustLimitPrices.
        topAmount = 0;
        addFenshiDataFromIndex(leadTrendPacket, 0);
        adjustLimitPrices();
    }

    private void initFenshiData(QuoteTrendPacket trendPacket) {
        isLead = false;
        topAmount = 0;
        addFenshiDataFromIndex(trendPacket, 0);
        adjustLimitPrices();

    }
}
