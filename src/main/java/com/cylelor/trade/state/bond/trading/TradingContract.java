/*
 * Declares how the repo trading screen is split into three roles. The Presenter starts queries and
 * subscriptions. The View2 receives each result as a show call. The Operator runs the buy and sell
 * query, reports whether work is still running, and can cancel that work.
 */
package com.cylelor.trade.state.bond.trading;

import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;
import com.cylelor.trade.state.bond.position.GznhgPositionEntity;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.TrendBase;

import java.util.ArrayList;

public interface TradingContract {
    /**
     * 业務接口: 操作是否繁忙
     */
    interface Operator {
        boolean isBusy();
        void cancel();
        /**
         * The result goes to ValueCallback.onResult, and a failure goes to onMessage.
         */
        void queryBuyAndSell(SecurityCode c, ValueCallback cb);
    }

    interface View2 {
        // 买卖信息详情
        void showBuyAndSell(GznhgBuyAndSellEntity m);
        // 显示可用日期
        void showUsableDate(GznhgUsableDate d, GovernSecRepEntity parentEntity);
        // 显示相关证券
        void showHoldingQuote(SecurityCode c);
        void showTradeResult(TrendBase base);
        /** The five-level book of the realtime record that comes with the trend report. */
        default void showBook(MarketSnapshot book) { }
        /**
         * The presenter passes the Double from the position data source's usable balance query
         * here.
         */
        void showPrice(Double buyPrice);
        // 显示仓位
        void showPositions(ArrayList<GznhgPositionEntity> positionList);
        void showLoading();
    }
    interface Presenter {
        /**
         * 订阅行情回购利率等等
         */
        void subscribeQuotes(GovernSecRepEntity m);

        void loadBuyAndSellData(SecurityCode code);

        void loadHoldingCodes(String market);

        void loadPositions();

        /**
         * today is supplied by the caller. The presenter gives the view no parent entity for this
         * query.
         */
        void queryUsableDateByCode(int agreeCode, String term, String today);

        /**
         * The presenter formats the device date as yyyyMMdd and passes m back with the result.
         */
        void queryUsableDateFor(int agreeCode, String term, GovernSecRepEntity m);

        void loadLatestPrice();

        void cancelOperation();

        boolean isProcessing();
    }
}
