package com.cylelor.quote.presenter;

import com.cylelor.quote.tradingtime.FiveDayData;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.StockHistoryTrend;
import com.wellebex.winner.account.Stock;

/**
 * Presenter contract for a multi-day view over FiveDayData: load a history group, merge live
 * pushes for a stock, and select or clear a flattened row.
 */
public interface GroupedPresenter extends QuotePresenter<FiveDayData> {
    void selectRow(int index);

    void onPush(MainPushData data, Stock stock);

    void setGroup(StockHistoryTrend historyTrend, Stock stock);

    void clearSelection();
}
