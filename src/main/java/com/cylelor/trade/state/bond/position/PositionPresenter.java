/*
 * Coordinates the position screen. It loads holdings and 30 days of business history in parallel
 * and merges them once both have answered. For each entity shown it chains a stock-info query and
 * a repo-rate query, and the rate reply gives the entity's usable date. It also loads the
 * available funds. The two load callbacks share loadCount, holdings and history, and each new load
 * resets loadCount to zero.
 */
package com.cylelor.trade.state.bond.position;

import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.request.BondRequests;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AppLogger;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PositionPresenter {
    private PositionContract.PositionView view;
    private PositionDataSource dataSource;
    private ArrayList<GznhgPositionEntity> holdings;
    private ArrayList<GznhgPositionEntity> history;
    private ArrayList<GznhgPositionEntity> allPositions;
    public PositionPresenter(PositionContract.PositionView view) {
        this.view = view;
        dataSource = new PositionDataSource();
    }

    // number of finished position queries (holdings and history)
    private int loadCount = 0;

    /**
     * Runs after each load callback, and only the one that brings loadCount to 2 merges, with
     * holdings first and then history. If either query fails, its onMessage shows the empty view
     * and the count stays below two, so nothing is merged.
     */
    private void mergeIfComplete(){
        if(loadCount==2){
            allPositions = new ArrayList<GznhgPositionEntity>();
            allPositions.addAll(holdings);
            allPositions.addAll(history);

            if(allPositions.size()>0){
                view.showPositions(allPositions);
            }else{
                view.showEmpty();
            }
        }
    }

    public void loadAvailableFunds(){
        view.showLoading();
        // A balance error is ignored, so the loading layout set above stays unless a position
        // callback changes it.
        dataSource.queryUsableBalance(new ValueCallback<Double>() {
            @Override
            public void onResult(Double value) {
                view.showUsableMoney(value);
            }

            @Override
            public void onMessage(String message) {

            }
        });
    }

    public void queryStockInfo(String code,GznhgPositionEntity entity){
        TradeRequestSender.sendStringQuery(new StockInfoCallback(entity), 0, code);
    }

    class StockInfoCallback extends QueryHandler{
        private GznhgPositionEntity entity;
        public StockInfoCallback(GznhgPositionEntity entity){
            this.entity = entity;
        }

        @Override
        public void onSuccess(ResponseMessage resp) {
            // Only the first row of the reply is used; with no rows the chain stops and this
            // entity never reaches addPositionWithDate.
            ExchangeStockRequest request = new ExchangeStockRequest(resp.getMessageBody());
            request.beforeFirst();
            if(request.nextRow()){
                SecurityCode stockCode = new SecurityCode();
                stockCode.setCode(request.getStockCode());
                stockCode.setCodeType((short)request.getStockType());
                view.queryUsableDate(stockCode,entity);
            }
        }

        @Override
        public void onError(ResponseMessage responseMessage) {
            AppLogger.log(responseMessage.getErrorInfo());
        }
    }

    /**
     * The activity passes term days as endDate and the first clearing date as jyRq. codeType is
     * sent as a decimal string, so 9729 becomes "9729".
     */
    public void queryUsableDate(int codeType, String endDate, String jyRq,GznhgPositionEntity entity) {
        BondRequests.queryRepoRates("" + codeType, jyRq, endDate, new UsableDateCallback(entity));
    }

    class UsableDateCallback extends QueryHandler {
        private GznhgPositionEntity entity;

        public UsableDateCallback(GznhgPositionEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onSuccess(ResponseMessage resp) {
            // All five dates are copied into a new GznhgUsableDate, but the activity reads only
            // the expiry clearing date from it.
            QueryResponse queryResponse = new QueryResponse(resp.getMessageBody());
            GznhgUsableDate usableDate = new GznhgUsableDate();
            usableDate.setFirstClearingDate(queryResponse.getString("shouciQingsuanDate"));
            usableDate.setExpireClearingDate(queryResponse.getString("daoqiQingsuanDate"));
            usableDate.setFirstSettleDate(queryResponse.getString("shouciZijinJiaoshouDate"));
            usableDate.setExpireSettleDate(queryResponse.getString("daoqiZijinJiaoshouDate"));
            usableDate.setOccupyDays(queryResponse.getString("shijiZhankuanDateNumber"));
            view.addPositionWithDate(usableDate,entity);
        }

        @Override
        public void onError(ResponseMessage responseMessage) {
            AppLogger.log(responseMessage.getErrorInfo());
        }
    }
    public void loadHoldingsAndHistory(){
        // Resetting here makes each reload wait for both fresh answers before merging again.
        loadCount = 0;
        dataSource.queryHoldings(new ValueCallback<ArrayList<GznhgPositionEntity>>() {
            @Override
            public void onResult(ArrayList<GznhgPositionEntity> value) {
                loadCount++;
                // Replaced rather than appended, so if a callback repeats, the latest answer wins
                // over an earlier one.
                holdings = new ArrayList<GznhgPositionEntity>();
                holdings.addAll(value);
                mergeIfComplete();
            }

            @Override
            public void onMessage(String message) {
                view.showEmpty();
            }
        });
        // History covers today through 30 days ahead. The start is yyyy-MM-dd, and the end is
        // passed through formatDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = dateFormat.format(new Date());
        String endDate = StringUtils2.formatDate(BondUtils.getDateAfter(startDate, 30));
        dataSource.queryBusinessHistory(startDate, endDate, new ValueCallback<ArrayList<GznhgPositionEntity>>() {
            @Override
            public void onResult(ArrayList<GznhgPositionEntity> value) {
                loadCount++;
                history = new ArrayList<GznhgPositionEntity>();
                history.addAll(value);
                mergeIfComplete();
            }

            @Override
            public void onMessage(String message) {
                view.showEmpty();
            }
        });
    }
}
