/*
 * Declares the callbacks a hold screen implements so a presenter can drive it: a loading, data,
 * empty and error state for the current holdings section and for the trade history section, plus a
 * price update for holdings already shown.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyhold.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistory;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

public interface StrategyHoldContract {

    interface HoldView {
        void showHoldLoading();

        void showHoldError(String error);

        void showHistory(List<SAStrategyHistory> histories);

        void showHistoryError(String error);

        void showCurrentPositions(List<SAStrategyCurrentPosition> positions);

        void showHoldEmpty();

        void updatePrices(List<StockInfo> stockInfos);

        void showHistoryEmpty();

        void showHistoryLoading();
    }
}
