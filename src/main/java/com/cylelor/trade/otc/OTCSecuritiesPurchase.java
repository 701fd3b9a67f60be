/*
 * Buy page for over-the-counter securities that drops the filtered product codes from the loaded
 * product list.
 */
package com.cylelor.trade.otc;

import com.cylelor.trade.otc.filter.ProductCodeFilter;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;

/**
 * 场外证券品种买入界面。
 *
 */
public class OTCSecuritiesPurchase extends WinnerTradeEntrustPage
{
    @Override
    protected void onListLoaded(QueryResponse response){
        // 过滤指定的品种代码
        ProductCodeFilter.filterProducts(response);
    }
}
