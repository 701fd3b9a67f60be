/*
 * Declares the callbacks `HoldPresenter` drives: for current positions and for trade history, each
 * a loading call, then one of data, empty or error. `showStockInfos` delivers the stock details
 * queried from a list of positions.
 */
package com.cylelor.app.xf.robo.advisor.pages.assethold.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistory;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

public interface HoldContract {

    interface HoldView {
        void showCurrentLoading();

        void showCurrentError(String message);

        void showCurrentPositions(List<SAStrategyCurrentPosition> positions);

        void showCurrentEmpty();

        void showHistoryLoading();

        void showHistoryError(String message);

        void showHistory(List<SAStrategyHistory> histories);

        void showHistoryEmpty();

        void showStockInfos(List<StockInfo> stockInfos);
    }

}
