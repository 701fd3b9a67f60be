/*
 * Table page for over-the-counter securities that drops the filtered product codes from each query
 * response before it is shown.
 */
package com.cylelor.trade.otc;

import com.cylelor.trade.otc.filter.ProductCodeFilter;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;

/**
 * 场外证券品种信息查询界面。
 *
 */
public class OTCSecuritiesInfo extends WinnerTradeTablePage
{
    @Override
    protected void addPlugin(QueryResponse response){
        // 过滤指定的品种代码
        ProductCodeFilter.filterProducts(response);
    }
}
