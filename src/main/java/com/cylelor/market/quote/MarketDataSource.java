/*
 * Contract for a market list source: its current items, a callback for pushed item updates, a
 * listener for full refreshes, the time of the last refresh request, and unregistering.
 */
package com.cylelor.market.quote;

import java.util.Collection;
import java.util.List;

/***
 * 一个市场数据源，提供市场各项数据及其接口
 */
public interface MarketDataSource {

    /*
     * 获得数据源的数据条目
     */
    List<QuoteItem2> getItems();

    void setDataCallback(DataCallback dataCallback);

    /**
     * In MarketDataProvider, setting the listener also starts a new request.
     */
    void setUpdateListener(UpdateListener dataUpdateListener);

    /**
     * In MarketDataProvider, this is milliseconds since the epoch at the moment the last request
     * began.
     */
    long getLastUpdateTime();

    /**
     * 取消销毁
     */
    void unregister();

    /**
     * 数据更新状态
     */
    interface UpdateListener {

        /*
         * 数据更新完成
         */
        void onItemsUpdated(List<QuoteItem2> items);

        /*
         * 数据更新失败
         */
        void onError();
    }


    /**
     * 数据回调（用于接收数据推送的到达）
     */
    interface DataCallback {

        /*
         * 接收到新的数据项（覆盖原数据项）
         */
        void onItemsReceived(Collection<QuoteItem2> items);
    }
}
