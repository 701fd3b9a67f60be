/*
 * Presenter for the expired-contract screen: it hands list loading to a ContractLoaderImpl and
 * runs per-item queries for the security code and the usable dates. Each callback carries its
 * ContractItem so the result can be matched back when the view is told. A list-load error becomes
 * showEmpty; per-item errors never reach the view.
 */
package com.cylelor.trade.state.bond.contract;

import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.repoterm.QueryHandler;
import com.cylelor.trade.state.bond.request.BondRequests;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AppLogger;

import java.util.ArrayList;

public class ContractRepositoryImpl implements ContractInterfaces.ContractRepository {

    ContractInterfaces.ContractView view;
    ContractInterfaces.ContractLoader loader;

    public ContractRepositoryImpl(ContractInterfaces.ContractView view) {
        this.view = view;
        loader = new ContractLoaderImpl();
    }

    @Override
    public void queryUsableDate(int codeType, String queryDate, String occurDate, ContractItem item) {
        // The code type is sent as its decimal string, and occurDate is passed ahead of queryDate
        // to queryRepoRates.
        BondRequests.queryRepoRates(codeType + "", occurDate, queryDate, new UsableDateCallback(item));
    }

    @Override
    public void queryStockCode(String code, ContractItem item) {
        TradeRequestSender.sendStringQuery(new SecurityCodeCallback(item), 0, code);
    }

    @Override
    public void loadContracts(String beginDate, String endDate) {

        loader.fetchContracts(beginDate, endDate, new ValueCallback<ArrayList<ContractItem>>() {
            @Override
            public void onMessage(String message) {
                // Any error text, including "null", just switches the view to its empty state.
                view.showEmpty();
            }

            @Override
            public void onResult(ArrayList<ContractItem> items) {
                view.showContracts(items);
            }
        });
    }

    /**
     * Carries the item through the asynchronous code lookup so the view can continue that item's
     * chain of queries.
     */
    class SecurityCodeCallback extends QueryHandler {
        private ContractItem item;

        private SecurityCodeCallback(ContractItem item) {
            this.item = item;
        }

        /**
         * On failure nothing is reported, so that item is never queried for dates and is never
         * listed.
         */
        @Override
        public void onError(ResponseMessage message) {
        }

        @Override
        public void onSuccess(ResponseMessage message) {
            ExchangeStockRequest request = new ExchangeStockRequest(message.getData());
            request.beforeFirst();
            // Only the first result row is used; with no rows the view is not called and the item
            // drops out.
            if (request.nextRow()) {
                SecurityCode securityCode = new SecurityCode();
                securityCode.setCode(request.getStockCode());
                // Narrows the stock type to short for SecurityCode; a value beyond the short range
                // would wrap.
                securityCode.setCodeType((short) (int) request.getStockType());
                view.showCodeResolved(securityCode, item);
            }
        }
    }

    class UsableDateCallback extends QueryHandler {

        private ContractItem item;

        public UsableDateCallback(ContractItem item) {
            this.item = item;
        }

        @Override
        public void onSuccess(ResponseMessage msg) {
            QueryResponse response = new QueryResponse(msg.getData());
            GznhgUsableDate date = new GznhgUsableDate();
            // Only these five named fields are read; the view uses the expiry clearing date to
            // decide whether the item is listed.
            date.setFirstClearingDate(response.getString("shouciQingsuanDate"));
            date.setExpireClearingDate(response.getString("daoqiQingsuanDate"));
            date.setFirstSettleDate(response.getString("shouciZijinJiaoshouDate"));
            date.setExpireSettleDate(response.getString("daoqiZijinJiaoshouDate"));
            date.setOccupyDays(response.getString("shijiZhankuanDateNumber"));

            view.showUsableDate(date, item);
        }

        @Override
        public void onError(ResponseMessage msg) {
            AppLogger.log(msg.getErrorInfo());
        }
    }
}
