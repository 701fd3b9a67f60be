/*
 * Loads, saves and looks up details for a strategy's stocks on behalf of a StrategyCreateView.
 * loadStocks and saveStrategy go through StrategyService and call showLoading first. loadStockInfo
 * turns the loaded stocks into SecurityCode queries for StockInfoQuery. Results reach the view
 * later through callbacks, so the view must still be able to handle them after the call returns.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategycreate.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StockInfoQuery;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyService;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStockList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.contract.StrategyCreateContract.StrategyCreateView;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StrategyCreatePresenter {
    private StrategyCreateView view;

    public StrategyCreatePresenter(StrategyCreateView view) {
        this.view = view;
    }

    public void loadStocks(final Context context, final String strategyCode) {
        view.showLoading();
        StrategyService.fetchStockList(context, strategyCode, new ResultCallback<SAStrategyStockList>() {
            @Override
            public void onSuccess(SAStrategyStockList result) {
                // A null or empty stock list is reported as empty rather than as an error.
                if (result.getStocks() != null && result.getStocks().size() > 0) {
                    view.showStocks(result.getStocks());
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(String description) {
                // A failed fetch also shows the empty state and drops the description.
                // saveStrategy, by contrast, passes its failure description to showError.
                view.showEmpty();
            }
        });
    }

    public void saveStrategy(final Context context, HashMap<String, Object> params) {
        view.showLoading();
        StrategyService.saveStrategy(context, params, new ResultCallback<SAStrategySave>() {
            @Override
            public void onSuccess(SAStrategySave result) {
                view.showSaveResult(result);
            }

            @Override
            public void onFailure(String description) {
                view.showError(description);
            }
        });

    }

    /**
     * Builds one SecurityCode per stock, in list order, from the stock code and the market parsed
     * to a short by FormatUtils. showLoading is not called here; the query's onStart calls
     * showEmpty instead.
     */
    public void loadStockInfo(List<SAStrategyStock> stocks) {
        List<SecurityCode> securityCodes = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            SAStrategyStock info = stocks.get(i);
            SecurityCode code = new SecurityCode();
            code.setCode(info.getStockCode());
            code.setCodeType(FormatUtils.parseShort(info.getMarket()));
            securityCodes.add(code);
        }

        // StockInfoQuery is a shared instance, and its result list is handed straight to
        // showStockInfo.
        StockInfoQuery.getInstance().queryStockInfoByList(securityCodes, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
                view.showEmpty();
            }

            @Override
            public void onFailure(String description) {
                view.showError(description);
            }

            @Override
            public void onSuccess(List<StockInfo> results) {
                view.showStockInfo(results);
            }
        });
    }
}
