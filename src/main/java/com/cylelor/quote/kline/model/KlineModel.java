/*
 * Declares what a K-line model offers its chart: series data and indicator values by index, the
 * period and FqType settings, the visible window, offset and cursor, the price scale with top and
 * bottom values, signals by key, refresh control, and getters for the helper objects used when
 * drawing. Listener setters and the three nested no-argument listener interfaces let a caller
 * learn of cursor moves, finished work and loaded data.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.indicator.BollCalc;
import com.wellebex.armo.sdk.common.indicator.CciCalc;
import com.wellebex.armo.sdk.common.indicator.DmaCalc;
import com.wellebex.armo.sdk.common.indicator.DmiCalc;
import com.wellebex.armo.sdk.common.indicator.FlowRatioIndicator;
import com.wellebex.armo.sdk.common.indicator.MaCalc;
import com.wellebex.armo.sdk.common.indicator.MovingAverageIndicator;
import com.wellebex.armo.sdk.common.indicator.RocCalc;
import com.wellebex.armo.sdk.common.indicator.UpDownRatioIndicator;
import com.wellebex.armo.sdk.common.indicator.VolumeCalc;
import com.wellebex.armo.sdk.common.indicator.WilliamsIndicator;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.account.Stock;

import java.util.Map;

public interface KlineModel {

    void setQuoteHandler(Stock winnerStock);

    WilliamsIndicator getSpecialData();

    String getStockCode();

    Object getExtraData();

    /**
     * QuoteSnapshot treats this as the number of bars, using count - 1 as the last index and 0 as
     * having no bars.
     */
    int getCount();

    IndicatorSeries getCurrentKline();

    /**
     * QuoteSnapshot passes getCount() here and reads every snapshot value from the returned
     * series.
     */
    IndicatorSeries getKlineData(int index);

    float[] getIndicatorValues(int index);

    KlinePeriod getKlineType();

    void setKlineType(KlinePeriod type);

    void setFqType(FqType fqType);

    float getScale();

    void setPriceScale(float scale);

    void setSelectedIndex(int selectedIndex);

    int getStartIndex();

    int getEndIndex();

    int getVisibleCount();

    void setOffset(int delta);

    void scrollTo(int position);

    int getCurrentIndex();

    float getSpacing();

    DmiCalc getChartStyle();

    /**
     * QuoteSnapshot uses this code to pick the price format, the base-price rule and the volume
     * unit.
     */
    SecurityCode getRequest();

    void setOnViewChangeListener(KlineView.OnZoomShiftLimitListener onZoomShiftLimitListener);

    void setOnCursorMovedListener(OnCursorMovedListener onCursorMovedListener);

    Map<String, SignalModel> getSignals();

    SignalModel getCurrentSignal();

    int findIndexByDate(long openDate);

    boolean isInRange(long signalDate, long openDate);

    /**
     * These listeners receive no arguments, so a handler reads any state it needs back from the
     * model.
     */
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
    RocCalc getMainIndicator();

    /**
     * 拿到副图是dmi、dma、cci、mfi指标的渲染
     * */
    DmaCalc getSubIndicator();

    /**
     * 获取k线渲染类
     * */
    MaCalc getRenderer();

    /**
     * 用来计算k线的价格
     * */
    float[] getPriceArray();

    /**
     * 用来计算k线的价格
     * */
    VolumeCalc getLayout();

    /**
     * 获取勾选的指标
     * */
    boolean[] getVisibilityFlags();

    /**
     * 获取X坐标的渲染
     * */
    CciCalc getAxis();

    /**
     * 获取主图指标的legend渲染（文字说明）
     * */
    BollCalc getLegend();

    /**
     * 获取网格渲染
     * */
    FlowRatioIndicator getGrid();

    /**
     * 拿到十字星渲染
     * */
    MovingAverageIndicator getCrosshair();

    /**
     * 长按控件的渲染，用来显示具体信息
     * */
    UpDownRatioIndicator getTooltip();

}
