/*
 * Presenter contract for a single-day trend view over SingleQuoteModel. It is fed by a primary
 * report, a secondary index history and a previous report, plus live pushes keyed by security
 * code.
 */
package com.cylelor.quote.presenter;

import com.cylelor.quote.tradingtime.SingleQuoteModel;
import com.cylelor.quote.tradingtime.TradingHours;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.winner.account.Stock;

public interface SinglePresenter extends QuotePresenter<SingleQuoteModel> {
    TradingHours getTradingHours();

    void selectRow(int index);

    void onPush(MainPushData data, SecurityCode stockCode);

    void setPrimary(TimeSharingReport primary, Stock stock);

    void setSecondary(LeadingIndexHistory secondary, Stock stock);

    void setPrevious(TimeSharingReport previous, Stock stock);

    void clearSelection();
}
