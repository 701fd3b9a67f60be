/*
 * Callbacks that StrategyCreatePresenter drives while it loads a strategy's stock list, saves the
 * strategy and fetches per-stock info. showEmpty also fires when a stock-info query starts, not
 * only for empty data.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

public interface StrategyCreateContract {

    interface StrategyCreateView {

        void showError(String str);

        void showLoading();

        void showEmpty();

        void showStocks(List<SAStrategyStock> stocks);

        void showSaveResult(SAStrategySave strategySave);

        void showStockInfo(List<StockInfo> stockInfos);
    }
}
