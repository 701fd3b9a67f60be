package com.cylelor.quote.presenter;

import com.cylelor.quote.tradingtime.SingleQuoteModel;
import com.cylelor.quote.tradingtime.TradingHours;
import com.wellebex.armo.message.e_2;
import com.wellebex.armo.sdk.common.report.ad;
import com.wellebex.armo.sdk.common.report.ap;
import com.wellebex.armo.sdk.common.report.l;
import com.wellebex.winner.account.h;

public interface SinglePresenter extends QuotePresenter<SingleQuoteModel> {
    /**
     * Shared with the presenter, so changing it alters later totals.
     */
    TradingHours getTradingHours();

    void selectRow(int index);

    /**
     * Pushes are routed by code to the previous, secondary or primary row.
     */
    void onPush(ad data, e_2 stockCode);

    void setPrimary(ap primary, h stock);

    void setSecondary(l secondary, h stock);

    /**
     * Passing null for both clears the previous row.
     */
    void setPrevious(ap previous, h stock);

    void clearSelection();
}
