/*
 * Sends trade queries for the available balance, current holdings and recent business history, and
 * turns the reply rows into values passed to a ValueCallback. Holding and history rows become
 * GznhgPositionEntity objects. Each one is kept only when its stock code matches a RepoTerm code,
 * and the term name is stored as its market. Each query answers asynchronously through a
 * QueryHandler, and errors pass the reply's error info to onMessage.
 */
package com.cylelor.trade.state.bond.position;

import android.text.TextUtils;

import com.cylelor.trade.state.bond.BondUtils;
import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.repoterm.RepoTerm;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;
import java.util.List;

public class PositionDataSource {
    private ArrayList<GznhgPositionEntity> entities = new ArrayList<GznhgPositionEntity>();

    public void queryUsableBalance(final  ValueCallback callback){
        TradeRequestSender.sendMoneyRequest(0, new QueryHandler() {
            @Override
            public void onSuccess(ResponseMessage responseMessage) {
                // Only replies with function id 405 are read; any other id calls neither callback
                // method. onResult runs once per row, so a two-row reply reports twice and the
                // second value is the one left on screen.
                if (responseMessage.getFunctionId() == 405) {
                    QueryResponse response = new QueryResponse(responseMessage.getMessageBody());
                    for (int i = 0; i < response.getRowCount(); i++) {
                        response.setIndex(i);
                        String balance = response.getString("enable_balance");
                        // The enable_balance string is formatted with the pattern 000.00 and then
                        // parsed back into a number for the callback.
                        callback.onResult(BondUtils.parseNumber(BondUtils.formatNumber("" + balance, "000.00")));
                    }
                }
            }

            @Override
            public void onError(ResponseMessage responseMessage) {
                callback.onMessage(responseMessage.getErrorInfo());
            }
        });
    }

    public void queryBusinessHistory(String startDate, String endDate, final ValueCallback callback){
        // The reply is read only if its function id equals 411, the second constructor argument
        // here.
        QueryResponse request = new QueryResponse(103, 411);
        request.setInfoByParam("start_date", startDate);
        request.setInfoByParam("end_date", endDate);
        request.setInfoByParam("sort_direction", "1");
        TradeRequestSender.sendBizRequestOptMsg(request, new QueryHandler(){
            @Override
            public  void onSuccess(ResponseMessage responseMessage) {
                List<GznhgPositionEntity> entities = new ArrayList<GznhgPositionEntity>();
                // Unlike queryHoldings, this always calls onResult, passing an empty list when the
                // function id differs or no row matches a term.
                if (responseMessage.getFunctionId() == 411) {
                    QueryResponse queryResponse = new QueryResponse(responseMessage.getMessageBody());
                    for (int i = 0; i < queryResponse.getRowCount(); i++) {
                        queryResponse.setIndex(i);
                        GznhgPositionEntity entity = new GznhgPositionEntity();
                        // Minus signs are stripped, so a balance of -1000.00 is stored as 1000.00.
                        entity.setBalance(queryResponse.getString("business_balance").replace("-",""));
                        entity.setStockCode(queryResponse.getString("stock_code"));
                        // The date is taken by field index 6 here, while queryHoldings reads it by
                        // the name "date".
                        entity.setDate(queryResponse.getFieldValue(6));
                        entity.setPrice(queryResponse.getString("business_price"));
                        entity.setStockLabel(queryResponse.getString("stock_name") + "/" + queryResponse.getString("stock_code"));
                        // A row is appended once for each RepoTerm whose code equals its stock
                        // code, so a row with no match is dropped entirely.
                        for (RepoTerm term : RepoTerm.values()) {
                            if (TextUtils.equals(term.getCode(), entity.getStockCode())) {
                                entity.setMarket(term.getTermName());
                                entities.add(entity);
                            }
                        }
                    }

                }
               callback.onResult(entities);
            }

            @Override
            public void onError(ResponseMessage responseMessage) {
                callback.onMessage(responseMessage.getErrorInfo());
            }
        },null);
    }
    public void queryHoldings(final ValueCallback callback){
        QueryResponse request = new QueryResponse(103, 402);
        TradeRequestSender.sendBizRequestAsync(request,new QueryHandler(){
           @Override
            public void onSuccess(ResponseMessage resp) {
               // A reply with any other function id produces no callback at all, which leaves the
               // presenter's load count short of two.
               if(resp.getFunctionId()==402) {

                   QueryResponse response = new QueryResponse(resp.getMessageBody());
                   List<GznhgPositionEntity> entities = new ArrayList<GznhgPositionEntity>();
                   for (int i = 0;i < response.getRowCount();i++){
                       response.setIndex(i);
                       GznhgPositionEntity entity = new GznhgPositionEntity();
                       entity.setBalance(response.getString("business_balance").replace("-",""));
                       entity.setStockCode(response.getString("stock_code"));
                       entity.setDate(response.getString("date"));
                       entity.setPrice(response.getString("business_price"));
                       entity.setStockLabel(response.getString("stock_name")+"/"+response.getString("stock_code"));
                       for (RepoTerm term:RepoTerm.values()){
                           if(TextUtils.equals(term.getCode(),entity.getStockCode())){
                               entity.setMarket(term.getTermName());
                               entities.add(entity);
                           }
                       }
                   }
                   callback.onResult(entities);
               }

           }

            @Override
            public void onError(ResponseMessage responseMessage) {
                callback.onMessage(responseMessage.getErrorInfo());
            }
       }, true);
    }
}
