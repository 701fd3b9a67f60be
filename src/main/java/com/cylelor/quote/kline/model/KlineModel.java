package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.armo.sdk.common.indicator.n;

import java.util.Map;

/**
 * Contract between the K-line view and its data: the series, the visible window, zoom and scroll
 * state, and the renderers that draw it. QuoteSnapshot builds from it, so getCount, getKlineData,
 * getVisibleCount, getTopValue and getRequest must answer whenever a snapshot is made.
 */
public interface KlineModel {

    void setQuoteHandler(com.wellebex.winner.b.h winnerStock);

    n getSpecialData();

    String getStockCode();

    Object getExtraData();

    int getCount();

    com.wellebex.armo.sdk.common.a.h.k getCurrentKline();

    /**
     * QuoteSnapshot passes getCount() here and reads per-bar values with its own indices. The
     * result must therefore be valid for that argument, even on an empty model.
     */
    com.wellebex.armo.sdk.common.a.h.k getKlineData(int index);

    float[] getIndicatorValues(int index);

    KlinePeriod getKlineType();

    void setKlineType(KlinePeriod type);

    void setFqType(FqType fqType);

    float getScale();

    void setScale(float scale);

    void setSelectedIndex(int selectedIndex);

    int getStartIndex();

    int getEndIndex();

    int getVisibleCount();

    /**
     * Takes a relative shift, unlike scrollTo, which takes an absolute position.
     */
    void setOffset(int delta);

    void scrollTo(int position);

    int getCurrentIndex();

    float getItemWidth();

    com.wellebex.armo.sdk.common.a.h.d.c_2 getChartStyle();

    com.wellebex.armo.a.e_2 getRequest();

    void setOnZoomShiftLimitListener(KlineView.OnZoomShiftLimitListener onZoomShiftLimitListener);

    void setOnCursorMovedListener(OnCursorMovedListener onCursorMovedListener);

    Map<String, SignalModel> getSignals();

    SignalModel getCurrentSignal();

    /**
     * Maps a bar date to its index, which is used to place signals from getSignals.
     */
    int findIndexByDate(long openDate);

    boolean isInRange(long signalDate, long openDate);

    interface OnFinishListener {
        void onFinish();
    }

    interface OnCursorMovedListener {
        void onCursorMoved();
    }

    interface OnDataLoadedListener {
        void onDataLoaded();
    }

    /**
     * 设置当前K线的刷新方式
     */
    void setRefreshType(short refreshType);

    /**
     * 刷新
     */
    void refresh();


    /**
     * 是否全屏显示
     */
    boolean isFullScreen();

    boolean hasData();

    /**
     * 重新设置数据，目前在盘中统计时使用
     */
    void invalidate();

    /**
     * 当前显示数字最小值
     */
    float getBottomValue();

    /**
     * 当前显示数值的最大值
     */
    float getTopValue();

    double getLastPrice();

    double getHighPrice();

    long getVolume(int i);

    /**
     * 拿到主图指标，类似于ma、boll、wr的值
     * */
    com.wellebex.armo.sdk.common.a.h.d.e_2 getMainIndicator();

    /**
     * 拿到副图是dmi、dma、cci、mfi指标的渲染
     * */
    com.wellebex.armo.sdk.common.a.h.d.f_2 getSubIndicator();

    /**
     * 获取k线渲染类
     * */
    com.wellebex.armo.sdk.common.a.h.d.g getRenderer();

    /**
     * 用来计算k线的价格
     * */
    float[] getPriceArray();

    /**
     * 用来计算k线的价格
     * */
    com.wellebex.armo.sdk.common.a.h.d.h getLayout();

    /**
     * 获取勾选的指标
     * */
    boolean[] getVisibilityFlags();

    /**
     * 获取X坐标的渲染
     * */
    com.wellebex.armo.sdk.common.a.h.d.i getAxis();

    /**
     * 获取主图指标的legend渲染（文字说明）
     * */
    com.wellebex.armo.sdk.common.a.h.d.j getLegend();

    /**
     * 获取网格渲染
     * */
    com.wellebex.armo.sdk.common.a.h.d.k getGrid();

    /**
     * 拿到十字星渲染
     * */
    com.wellebex.armo.sdk.common.a.h.d.l getCrosshair();

    /**
     * 长按控件的渲染，用来显示具体信息
     * */
    com.wellebex.armo.sdk.common.a.h.d.m getTooltip();

}
