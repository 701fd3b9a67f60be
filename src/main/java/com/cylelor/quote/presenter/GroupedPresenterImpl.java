/*
 * Drives a multi-day chart. setGroup stores the history row and loads it into one FiveDayData
 * model, onPush merges live data into that same row for the current stock, and selectRow maps a
 * flat index onto the per-day point lists. Each change to the model asks the host to refresh, and
 * the refresh is skipped once clear has dropped the host.
 */
package com.cylelor.quote.presenter;

import com.cylelor.quote.chart.FiveDayViewCallback;
import com.cylelor.quote.tradingtime.FiveDayData;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.winner.account.Stock;

import java.util.Iterator;
import java.util.List;

public class GroupedPresenterImpl extends BasePresenter<FiveDayViewCallback, FiveDayData> implements GroupedPresenter {
    private FiveDayData groupModel;
    private StockHistoryTrend groupRow;

    public GroupedPresenterImpl(FiveDayViewCallback host) {
        super(host);
        groupModel = new FiveDayData();
    }

    @Override
    public void selectRow(int index) {
        List<PricePoint> points;
        PricePoint point = null;
        // With day lists of 241 and 241 points, index 300 skips the first day (300 ≥ 241) and
        // leaves remain 59, which picks point 59 of the second day. An index past the total leaves
        // point null, and nothing changes.
        int remain = index;

        // find the point by walking through the days in order
        for (Iterator iterator = groupModel.getDayPoints().iterator(); iterator.hasNext(); )
        {
            points = (List<PricePoint>)iterator.next();
            if (remain < points.size()) {
                point = points.get(remain);
                break;
            }

            remain -= points.size();
        }

        if (point != null) {
            QuoteRowSelection selection = new QuoteRowSelection(point, index, groupModel.getPreClose(), getFormatter());
            groupModel.setSelection(selection);

            if (host != null) {
                host.refresh();
            }
        }
    }

    @Override
    public void onPush(MainPushData data, Stock stock) {
        // Pushes are ignored unless the stock equals the one given to setStockInfo and setGroup
        // has already stored a row, so both must run first.
        if (getStockInfo() != null && getStockInfo().equals(stock)) {
            if (groupRow != null && stock != null && stock.getSecurity() != null) {
                groupRow.applyData(data);
                groupRow.loadSecurity(stock.getSecurity());
                groupModel.updateHistory(groupRow, stock);

                if (host != null) {
                    host.refresh();
                }
            }
        }
    }

    @Override
    public void setGroup(StockHistoryTrend group, Stock stock) {
        if (group != null && stock != null && stock.getSecurity() != null) {
            SecurityCode securityCode = stock.getSecurity();
            groupRow = group;
            groupRow.loadSecurity(securityCode);
            groupModel.loadHistory(groupRow, stock);

            if (host != null) {
                host.refresh();
            }
        }
    }

    @Override
    public void clear() {
        // Detaches the view only; the model and the stored row stay until reset.
        host = null;
    }

    @Override
    public FiveDayData getModel() {
        return groupModel;
    }

    @Override
    public boolean hasData() {
        // Counts day lists, not points, so a model holding one empty day still reports data.
        return groupModel.getDayPoints().size() > 0;
    }

    @Override
    public int getTotalMinutes() {
        return getTradingHours().getTotalMinutes();
    }

    @Override
    public void reset() {
        groupRow = null;
        groupModel.reset();
    }

    @Override
    public void clearSelection() {
        groupModel.setSelection(null);

        if (host != null) {
            host.refresh();
        }
    }
}
