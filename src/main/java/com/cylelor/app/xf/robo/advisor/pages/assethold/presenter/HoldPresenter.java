package com.cylelor.app.xf.robo.advisor.pages.assethold.presenter;

import android.content.Context;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StockInfoQuery;
import com.cylelor.app.xf.robo.advisor.models.api.StrategyApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPosition;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPositionList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistoryList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.assethold.contract.HoldContract;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HoldPresenter {

    private HoldContract.HoldView view;
    /**
     * Counts the strategies loaded, one per loadCurrentPositions. An answer to a request made for
     * an earlier strategy is dropped, so it never shows under the one selected since.
     */
    private int loads;

    public HoldPresenter(HoldContract.HoldView view) {
        this.view = view;
    }


    /**
     * Shows loading first. Once the API answers, exactly one of positions, empty or error follows,
     * unless another strategy has been loaded since.
     */
    public void loadCurrentPositions(final Context context, final String assetId) {
        // load
        final int load = ++loads;
        view.showCurrentLoading();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("assetId", assetId);

        StrategyApi.loadStrategyCurrentPositions(context, parameters, new ResultCallback<SAStrategyCurrentPositionList>() {
            @Override
            public void onSuccess(SAStrategyCurrentPositionList result) {
                if (load != loads) {
                    return;
                }
                // success
                if (result.getStocks() != null && result.getStocks().size() > 0) {
                    view.showCurrentPositions(result.getStocks());
                } else {
                    view.showCurrentEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                if (load != loads) {
                    return;
                }
                // failure
                view.showCurrentError(message);
            }
        });
    }

    /**
     * Parameters go to the API unchanged; the caller builds them. The request belongs to the
     * strategy of the last loadCurrentPositions.
     */
    public void loadHistory(final Context context, HashMap<String, Object> parameters) {
        // load
        final int load = loads;
        view.showHistoryLoading();
        StrategyApi.loadStrategyHistory(context, parameters, new ResultCallback<SAStrategyHistoryList>() {
            @Override
            public void onSuccess(SAStrategyHistoryList result) {
                if (load != loads) {
                    return;
                }
                // success
                if (result.getTradeInfos() != null && result.getTradeInfos().size() > 0) {
                    view.showHistory(result.getTradeInfos());
                } else {
                    view.showHistoryEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                if (load != loads) {
                    return;
                }
                // failure
                view.showHistoryError(message);
            }
        });
    }

    /**
     * Builds one SecurityCode per position, in list order, from its stock code and market. An empty list
     * still issues the query.
     */
    public void loadStockInfos(List<SAStrategyCurrentPosition> positions) {
        List<SecurityCode> srcCodes = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            SAStrategyCurrentPosition position = positions.get(i);
            SecurityCode src = new SecurityCode();
            src.setCode(position.getStockCode());
            src.setCodeType(FormatUtils.parseShort(position.getMarket()));
            srcCodes.add(src);
        }
        StockInfoQuery.getInstance().queryStockInfoByList(srcCodes, new ListCallback<StockInfo>() {

            @Override
            public void onStart() {

            }

            // Start and failure are ignored, so the view is only told on success. If the query
            // fails, showStockInfos is never called.
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(List<StockInfo> result) {
                view.showStockInfos(result);
            }
        });
    }

}
