/*
 * Fetches a strategy's current holdings and its paged trade history through StrategyService, and
 * turns each response into one call on the HoldView it was built with. Each load first tells the
 * view it is loading, then reports data, empty or error from the callback. Once holdings are
 * shown, the view calls fetchStockPrices with them, and the quoted prices come back through
 * updatePrices.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyhold.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StockInfoQuery;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyService;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPositionList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistoryList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategyhold.contract.StrategyHoldContract;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HoldPresenter {

    /**
     * Receives every result; set once in the constructor and never cleared, so callbacks that
     * complete later still call into it.
     */
    private StrategyHoldContract.HoldView view;

    public HoldPresenter(StrategyHoldContract.HoldView view) {
        this.view = view;
    }

    public void loadHoldPositions(Context context, String strategyId) {
        view.showHoldLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        StrategyService.fetchCurrentPositions(context, params,
                new ResultCallback<SAStrategyCurrentPositionList>() {
                    @Override
                    public void onSuccess(SAStrategyCurrentPositionList result) {
                        // A null stock list and an empty one both count as no holdings and go to
                        // showHoldEmpty.
                        if (result.getStocks() != null && result.getStocks().size() > 0) {
                            view.showCurrentPositions(result.getStocks());
                        } else {
                            view.showHoldEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        view.showHoldError(error);
                    }
                });
    }

    /**
     * The caller supplies strategyId and the paging keys; this method adds isTemplateStocks to
     * that same map, so the map passed in is changed in place.
     */
    public void loadHistory(Context context, HashMap<String,Object> params) {
        view.showHistoryLoading();
        // only the strategy's real trades, not template stocks
        params.put("isTemplateStocks", "0");
        StrategyService.fetchStrategyHistory(context, params,
                new ResultCallback<SAStrategyHistoryList>() {
                    @Override
                    public void onSuccess(SAStrategyHistoryList result) {
                        // As with holdings, a null or empty trade list is reported as empty rather
                        // than as data.
                        if (result.getTradeInfos() != null && result.getTradeInfos().size() > 0) {
                            view.showHistory(result.getTradeInfos());
                        } else {
                            view.showHistoryEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        view.showHistoryError(error);
                    }
                });
    }

    /**
     * Builds one SecurityCode per position, in list order, from its stock code and its market
     * parsed to a short, and sends them all in a single quote request; only a successful result
     * reaches the view.
     */
    public void fetchStockPrices(List<SAStrategyCurrentPosition> currentPositions){
        List<SecurityCode> stockList = new ArrayList<>();
        for (int i = 0; i < currentPositions.size(); i++) {
            SAStrategyCurrentPosition stock = currentPositions.get(i);
            SecurityCode line = new SecurityCode();
            line.setCode(stock.getStockCode());
            line.setCodeType(FormatUtils.parseShort(stock.getMarket()));
            stockList.add(line);
        }
        StockInfoQuery.getInstance().queryStockInfoByList(stockList, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(List<StockInfo> list) {
                // The quotes are passed on as received; the view pairs them with positions by
                // stock code.
                view.updatePrices(list);
            }
        });
    }

}
