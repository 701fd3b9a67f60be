package com.cylelor.quote.kline.model;

import com.wellebex.armo.sdk.common.report.aj;
import com.wellebex.armo.sdk.common.report.x;

/**
 * 行情时间的线程回调
 */
public interface QuoteDataCallback {
    /**
     * 数据请求开始，清空数据
     */
    void onRequestStart(com.wellebex.winner.b.h request);

    /**
     * K线、指标和公式数据
     *
     * @param currentPacket 数据包头记录数
     * @param totalCount    服务器返回的总记录数
     * @param klineType     周期
     */
    void onDataPacket(com.wellebex.winner.b.h request, int currentPacket, short totalCount, KlinePeriod klineType);

    /**
     * 批量除权除息数据
     */
    void onBatchData(com.wellebex.winner.b.h request, com.wellebex.armo.a.e.b_2[] batchIndex);

    /**
     * 数据包在地址服务器中没有找到，需要重试一次
     */
    void onPacketRetry(com.wellebex.winner.b.h request, int currentPacket, short totalCount, KlinePeriod klineType);

    /**
     * Receives pushed quote content, separate from the request lifecycle callbacks of the
     * enclosing interface. onKline delivers a whole series and onKlineUpdate only an increment, so
     * an implementer must replace its data on the first and extend it on the second.
     */
    public interface QuoteDataListener {
        /**
         * K线更新，全量数据
         */
        void onKline(com.wellebex.armo.sdk.common.a.h.k rs);

        /**
         * k 线更新，增量数据
         */
        void onKlineUpdate(com.wellebex.armo.sdk.common.a.h.k rs);

        /**
         * 除权除息数据
         *
         * @param source 由Presenter进行处理
         */
        void onTickData(com.wellebex.armo.sdk.common.a.h.c.c_2 source);

        /**
         * 单只个股实时行情
         */
        void onStockInfo(aj message);

        /**
         * 大盘指数
         */
        void onIndexData(com.wellebex.armo.sdk.common.a.h.b.i packet);

        /**
         * 极速交易默认买卖方式
         */
        void onMarketStatus(x packet);

        /**
         * 接收到乾投的消息通知
         */
        void onMessage(String msg);
    }
}
