package com.cylelor.quote.presenter;

import com.cylelor.quote.tradingtime.FiveDayData;
import com.wellebex.armo.sdk.common.report.ad;
import com.wellebex.armo.sdk.common.report.v;
import com.wellebex.winner.account.h;

public interface GroupedPresenter extends QuotePresenter<FiveDayData> {
    void selectRow(int index);

    /**
     * Pushes are applied only when stock equals the stored stock info.
     */
    void onPush(ad data, h stock);

    /**
     * The group row is kept and reused for later pushes.
     */
    void setGroup(v historyTrend, h stock);

    void clearSelection();
}
