package com.cylelor.quote.presenter;

import com.cylelor.quote.chart.FiveDayViewCallback;
import com.cylelor.quote.tradingtime.FiveDayData;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.wellebex.armo.message.e_2;
import com.wellebex.armo.sdk.common.report.ad;
import com.wellebex.armo.sdk.common.report.v;
import com.wellebex.winner.account.h;

import java.util.Iterator;
import java.util.List;

public class GroupedPresenterImpl extends BasePresenter<FiveDayViewCallback, FiveDayData> implements GroupedPresenter {
    private FiveDayData groupModel;
    private v groupRow;

    public GroupedPresenterImpl(FiveDayViewCallback host) {
        super(host);
        groupModel = new FiveDayData();
    }

    @Override
    public void selectRow(int index) {
        List<PricePoint> points;
        PricePoint point = null;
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
            // The selection keeps the flat index, not the index within the day.
            QuoteRowSelection selection = new QuoteRowSelection(point, index, groupModel.getBasePrice(), getFormatter());
            groupModel.setSelection(selection);

            if (host != null) {
                ((FiveDayViewCallback)host).refresh();
            }
        }
    }

    @Override
    public void onPush(ad data, h stock) {
        if (getStockInfo().equals(stock)) {
            if (groupRow != null && stock != null && stock.b() != null) {
                groupRow.a(data);
                groupRow.a(stock.b());
                groupModel.updateHistory(groupRow, stock);

                if (host != null) {
                    ((FiveDayViewCallback) host).refresh();
                }
            }
        }
    }

    @Override
    public void setGroup(v group, h stock) {
        if (group != null && stock != null && stock.b() != null) {
            e_2 securityCode = stock.b();
            groupRow = group;
            groupRow.a(securityCode);
            groupModel.loadHistory(groupRow, stock);

            if (host != null) {
                ((FiveDayViewCallback)host).refresh();
            }
        }
    }

    @Override
    public void clear() {
        host = null;
    }

    @Override
    public FiveDayData getModel() {
        return groupModel;
    }

    @Override
    public boolean hasData() {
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
            ((FiveDayViewCallback)host).refresh();
        }
    }
}
