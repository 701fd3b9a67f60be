/*
 * Runs stock lookups through the shared StockInfoQuery instance and reports each phase to the one
 * SearchView given at construction. A keyword search replaces the shown list, or shows the empty
 * state when no entry passes filtering. A price refresh rebuilds security codes from rows already
 * on screen, queries them as a batch and hands the converted rows to appendResults. Both paths
 * call showEmpty when a request starts.
 */
package com.cylelor.app.xf.robo.advisor.pages.search.presenter;

import com.cylelor.app.xf.repo.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.api.StockInfoQuery;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.search.contract.SearchContract;
import com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stock-info query results into SearchStock rows; both queries drop entries that
 * FormatUtils.isTargetCodeType rejects.
 */
public class SearchPresenter {
    private SearchContract.SearchView view;

    public SearchPresenter(SearchContract.SearchView view) {
        this.view = view;
    }

    public void search(String keywords) {
        StockInfoQuery.getInstance().queryStockInfoByCode(0L,keywords, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
                // Clears the current rows before results arrive, so stale rows are not shown
                // during the lookup.
                view.showEmpty();
            }

            @Override
            public void onFailure(String errMsg) {
                // Keyword-search errors reach the view as a message.
                view.showError(errMsg);
            }

            @Override
            public void onSuccess(List<StockInfo> stockInfos) {
                List<SearchStock> searchStocks=new ArrayList<>();
                for(int i=0;i<stockInfos.size();i++){
                    if(!FormatUtils.isTargetCodeType(stockInfos.get(i)))
                        continue;
                    StockInfo stockInfo=stockInfos.get(i);
                    SearchStock searchStock=new SearchStock();
                    searchStock.setStockName(stockInfo.getStockName());
                    searchStock.setStockCode(stockInfo.getCode());
                    searchStock.setNewPrice(stockInfo.getNewPrice());
                    // Market holds the code type as decimal text, e.g. a code type of 1 becomes
                    // "1"; refreshPrices turns it back into a number with FormatUtils.parseShort.
                    searchStock.setMarket(""+stockInfo.getCodeType());
                    searchStock.setNewPriceStr(stockInfo.getNewPriceStr());
                    searchStock.setStopFlag(stockInfo.getStopFlag());
                    searchStocks.add(searchStock);
                }
                // A non-empty server list still ends here as empty when every entry fails the
                // code-type filter.
                if(searchStocks.size()>0){
                    view.showResults(searchStocks);
                }else{
                    view.showEmpty();
                }
            }
        });

    }

    /**
     * Builds one SecurityCode per row from its stock code and market text, so rows must carry a
     * market in the form search writes. An empty input list still sends an empty batch query.
     */
    public void refreshPrices(List<SearchStock> searchStocks){
        List<SecurityCode> securityCodes=new ArrayList<>();
        for(int i=0;i<searchStocks.size();i++){
            SearchStock searchStock=searchStocks.get(i);
            SecurityCode securityCode=new SecurityCode();
            securityCode.setCode(searchStock.getStockCode());
            securityCode.setCodeType(FormatUtils.parseShort(searchStock.getMarket()));
            securityCodes.add(securityCode);
        }
        StockInfoQuery.getInstance().queryStockInfoByList(securityCodes, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
                view.showEmpty();
            }

            @Override
            public void onFailure(String errMsg) {
                // A failed refresh shows the empty state instead of an error message.
                view.showEmpty();
            }

            @Override
            public void onSuccess(List<StockInfo> stockInfos) {
                List<SearchStock> searchStocks=new ArrayList<>();
                for(int i=0;i<stockInfos.size();i++){
                    if(!FormatUtils.isTargetCodeType(stockInfos.get(i)))
                        continue;
                    StockInfo stockInfo=stockInfos.get(i);
                    SearchStock searchStock=new SearchStock();
                    searchStock.setStockName(stockInfo.getStockName());
                    searchStock.setStockCode(stockInfo.getCode());
                    searchStock.setNewPrice(stockInfo.getNewPrice());
                    searchStock.setMarket(""+stockInfo.getCodeType());
                    searchStock.setNewPriceStr(stockInfo.getNewPriceStr());
                    searchStock.setStopFlag(stockInfo.getStopFlag());
                    searchStocks.add(searchStock);
                }
                // Unlike search, an empty filtered list is still passed on, and to appendResults
                // rather than showResults.
                view.appendResults(searchStocks);
            }
        });
    }
}
