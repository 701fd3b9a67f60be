/*
 * Two callback contracts for quote data. The outer one follows a data request for a Stock: its
 * start, each arriving packet with its packet number, the server's total count and the period,
 * batch IntPair data, and a retry notice that carries the same arguments as onDataPacket. The
 * nested QuoteDataListener instead receives the resulting series, whole or incremental, and pushed
 * market messages.
 */
package com.cylelor.quote.kline.model;

import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.armo.sdk.common.report.ItemListPacket;
import com.wellebex.armo.sdk.common.report.SimpleRightsReport;
import com.wellebex.armo.stock.IntPair;
import com.wellebex.winner.account.Stock;

/**
 * 行情时间的线程回调
 */
public interface QuoteDataCallback {
    /**
     * 数据请求开始，清空数据
     */
    void onRequestStart(Stock request);

    /**
     * K线、指标和公式数据
     *
     * @param currentPacket 数据包头记录数
     * @param totalCount    服务器返回的总记录数
     * @param klineType     周期
     */
    void onDataPacket(Stock request, int currentPacket, short totalCount, KlinePeriod klineType);

    /**
     * 批量除权除息数据
     */
    void onBatchData(Stock request, IntPair[] batchIndex);

    /**
     * 数据包在地址服务器中没有找到，需要重试一次
     */
    void onPacketRetry(Stock request, int currentPacket, short totalCount, KlinePeriod klineType);

    /**
     * Its methods take only the received payload, with no request Stock, unlike the outer
     * callbacks.
     */
    public interface QuoteDataListener {
        /**
         * K线更新，全量数据
         */
        void onKline(IndicatorSeries rs);

        /**
         * k 线更新，增量数据
         */
        void onKlineUpdate(IndicatorSeries rs);

        /**
         * 除权除息数据
         *
         * @param source 由Presenter进行处理
         */
        void onTickData(DividendSource source);

        /**
         * 单只个股实时行情
         */
        void onStockInfo(MarketDataMessage message);

        /**
         * 大盘指数
         */
        void onIndexData(ItemListPacket packet);

        /**
         * 极速交易默认买卖方式
         */
        void onMarketStatus(SimpleRightsReport packet);

        /**
         * 接收到乾投的消息通知
         */
        void onMessage(String msg);
    }
}
