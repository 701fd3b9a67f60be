/*
 * Sends one trade query for contracts between two dates and turns each response row into a
 * ContractItem, passing the list or an error text to the callback. The callback sits in a field
 * that the handler reads when the reply comes, so each fetch replaces it and a reply reaches
 * whichever callback was set last.
 */
package com.cylelor.trade.state.bond.contract;

import android.text.TextUtils;

import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.repoterm.RepoTerm;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;

/**
 * 获取已到期合约列表
 */
public class ContractLoaderImpl implements ContractInterfaces.ContractLoader{
    @Override
    public void fetchContracts(String beginDate, String endDate, ValueCallback callback) {
        resultCallback = callback;
        QueryResponse request = new QueryResponse(103, 411);
        request.setInfoByParam("start_date", beginDate);
        request.setInfoByParam("end_date", endDate);
        TradeRequestSender.sendBizRequestOptMsg(request, responseHandler, null);
    }

    private ValueCallback resultCallback;
    private ContractItem current;
    private ArrayList<ContractItem> contracts;

    private QueryHandler responseHandler = new QueryHandler() {
        @Override
        public void onError(ResponseMessage message) {
            if (message == null || message.getData() == null) {
                // With no message or no data the callback receives the literal text "null"; the
                // repository turns any message into the empty screen.
                resultCallback.onMessage("null");
            } else {
                resultCallback.onMessage(message.getData().toString());
            }
        }

        @Override
        public void onSuccess(ResponseMessage message) {
            QueryResponse response = new QueryResponse(message.getData());
            // A new list is built for each response, so zero rows still reach onResult as an empty
            // list.
            contracts = new ArrayList<>();

            for (int i = 0; i < response.getRowCount(); i++) {
                response.setIndex(i);
                current = new ContractItem();

                String initDate = response.getString("init_date");
                current.setStartDate(response.getFieldValue(6));
                String exchangeType = response.getString("exchange_type");
                current.setExchangeType(exchangeType);

                String stockCode = response.getString("stock_code");
                String stockName = response.getString("stock_name");
                current.setNameCode(stockName + "/" + stockCode);
                current.setStockCode(stockCode);

                String price = response.getString("business_price");
                // The business price column is stored as the item's interest rate and the business
                // balance as its price, which the item holder then uses as the principal.
                current.setInterestRate(price);
                String balance = response.getString("business_balance");
                current.setPrice(balance);
                String occurBalance = response.getString("occur_balance");
                current.setOccurBalance(occurBalance);

                // Replaces the stock name with the name of the RepoTerm whose code equals the
                // stock code; with no match the name stays null, and if several match the last one
                // wins.
                for (RepoTerm term : RepoTerm.values()) {
                    if (TextUtils.equals(term.getCode(), current.getStockCode())) {
                        current.setStockName(term.getTermName());
                    }
                }
                contracts.add(current);
            }
            resultCallback.onResult(contracts);
        }
    };

}
