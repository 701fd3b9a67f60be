/*
 * Builds the list of the user's custom stocks for the view. loadStocks shows loading and reads the
 * stored custom stock strings. It converts each one to a SecurityCode and sends the kept codes to
 * StockInfoQuery in a single list query. The view is then driven from the query callback: on
 * failure it gets the error message. On success each returned StockInfo is mapped to an
 * SAStrategyStock, and the resulting list goes to showStocks. Each call builds a fresh list, so
 * repeated loads replace rather than accumulate results.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyself.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StockInfoQuery;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategyself.contract.StrategySelfContract;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class StrategySelfPresenter {
    private StrategySelfContract.LoadCallback view;

    public StrategySelfPresenter(StrategySelfContract.LoadCallback view) {
        this.view = view;
    }

    protected static final String[] excludedCodes = new String[]{
            "4353", "4609", "4614", "4621"
    };

    // Returns false when the code contains one of the listed code types, true otherwise
    private static boolean isExcluded(String code) {
        boolean include = true;
        for (String exclude : excludedCodes) {
            if (code.indexOf(exclude) >= 0) {
                include = false;
                break;
            }
        }
        return include;
    }
    public void loadStocks(Context context) {
        view.showLoading();


        List<SecurityCode> secuInfoList = new ArrayList<>();

        for (String s : WinnerApplication.getInstance().getFlowStore().getCustomStockSet()) {
            // Strings that do not convert (a null SecurityCode) are dropped before the query.
            SecurityCode code = StringUtils2.toSecurityCode(s);
            if (code != null && !isExcluded(s)) {
                secuInfoList.add(code);
            }
        }

        // Final so the anonymous callback can fill it; it is created per call and handed to the
        // view whole once all results are mapped.
        final List<SAStrategyStock> stocks = new ArrayList<>();

        StockInfoQuery.getInstance().queryStockInfoByList(secuInfoList, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
                view.hideLoading();
            }

            @Override
            public void onFailure(String errorMessage) {
                view.hideLoading();
                view.showError(errorMessage);
            }

            @Override
            public void onSuccess(List<StockInfo> stockInfos) {
                view.hideLoading();
                // Results are kept in the order the query returns them; an empty result still
                // calls showStocks with an empty list.
                for (int i = 0; i < stockInfos.size(); i++) {
                    StockInfo stockInfo = stockInfos.get(i);
                    SAStrategyStock saStock = new SAStrategyStock();
                    saStock.setStockCode(stockInfo.getCode());
                    saStock.setStockName(stockInfo.getStockName());
                    saStock.setNewPrice(stockInfo.getNewPrice());
                    // The numeric code type becomes its decimal string, e.g. 7 becomes "7".
                    saStock.setMarket(stockInfo.getCodeType() + "");
                    saStock.setNewPriceStr(stockInfo.getNewPriceStr());

                    // Only a stop flag of exactly 1 leaves the stock out; any other value,
                    // including 0, keeps it.
                    if (1 != stockInfo.getStopFlag()) {
                        stocks.add(saStock);
                    }
                }
                view.showStocks(stocks);
            }
        });
    }
}
