/*
 * Coordinates one k-line chart. It splits its bounds into a main candle area, an optional
 * sub-chart area and a bottom indicator area, draws each one through its painter, and turns
 * gestures into presenter calls. Each draw call lays out the areas again from its arguments and
 * paints the background, borders and dashed mid lines. It then draws the chart content if the
 * presenter reports data loaded, the stock code if there is only a selection, and a loading text
 * otherwise. The presenter owns the KlineModel. While drawing, the renderer reads the model under
 * a lock on its extra data, and it forwards cursor, zoom and period changes to the presenter. Bar
 * width is the zoom state kept here, clamped to resource-defined limits, and x positions derive
 * from barWidth + barSplitWidth.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.kline.model.FqType;
import com.cylelor.quote.kline.model.IndicatorType;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.QuoteSnapshot;
import com.cylelor.quote.kline.presenter.KlinePresenter;
import com.cylelor.quote.kline.presenter.KlinePresenterImpl;
import com.cylelor.quote.kline.view.ChartHost;
import com.cylelor.quote.kline.view.KlineView;
import com.cylelor.quote.kline.view.candle.CandleRenderer;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.account.Stock;

import java.text.DecimalFormat;

public class ChartRenderer implements Refreshable {

    /**
     * Whole chart area in canvas pixels; reset on every setBounds and the reference for the
     * proportional layout of the three areas.
     */
    protected RectF bounds = new RectF();
    private float barWidth; // 单根宽
    private KlineView.OnItemSelectedListener focusCallback;
    private KlineView.OnZoomShiftLimitListener zoomCallback;
    protected GridPainter subRenderer; //副图区
    protected CandlePainter mainRenderer; //主图区

    protected HeaderPainter headerRenderer; // 指标区，点击切换指标
    private float maxBarWidth; // 单根柱子设置的最大宽度
    private float minBarWidth; // 单根柱子设置的最小宽度
    private float barSplitWidth; // 柱子之间的分割宽度
    private KlinePresenter dataController; // 数据代理
    /**
     * The three heights are relative weights, not pixels: each area gets weight * bounds.height()
     * / (247 + 71 + 88). For a 406-pixel-tall chart, main gets 247 px, sub gets 71 and the header
     * painter gets the remaining 88.
     */
    private int mainHeight = 247;// 主图区高度
    private int subHeight = 71; // 副图区高度
    private int footerHeight = 88;// 底部区高度
    private DecimalFormat priceFormat;

    private ChartHost chartView;
    private boolean loading = false;
    private CustomLinePainter lineRenderer;

    private ChartPaints chartPaints;
    private LoadingRenderer loadingRenderer;
    private final Context context;


    public ChartRenderer(Context context, ChartHost chartView) {
        this.chartView = chartView;
        this.context = context;
        dataController = new KlinePresenterImpl(this);
        // Every cursor move in the model goes to notifyFocusChanged, which reports only while the
        // model is in its full-screen (crosshair) state.
        dataController.setIndicator(new KlineModel.OnCursorMovedListener() {
            @Override
            public void onCursorMoved() {
                notifyFocusChanged(dataController.getModel());
            }
        });
        mainRenderer = new CandlePainter(context);
        subRenderer = new GridPainter(context);
        headerRenderer = new HeaderPainter(context);
        lineRenderer = new CustomLinePainter(context);
        chartPaints = new ChartPaints(context);
        loadingRenderer = new LoadingRenderer(context);
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        Resources r = context.getResources();
        barWidth = r.getDimensionPixelSize(R.dimen.kline_bar_default_width);
        maxBarWidth = r.getDimensionPixelSize(R.dimen.kline_bar_max_width);
        minBarWidth = r.getDimensionPixelSize(R.dimen.kline_bar_min_width);
        barSplitWidth = r.getDimensionPixelSize(R.dimen.kline_bar_split_width);
    }

    private void drawContent(Canvas canvas) {

        final KlineModel model = dataController.getModel();

        // The whole drawing pass holds the monitor of the model's extra data, so other code that
        // locks the same object waits until the frame is finished.
        synchronized (model.getExtraData()) {

            //获取当前视图能够容纳的柱子个数
            int maxCount = (int) (bounds.width() / (barWidth + barSplitWidth));
            dataController.setHighlightIndex(maxCount);

            double rangeLow = model.getLastPrice();
            double rangeHigh = model.getHighPrice();
            // The scale is read once before drawing, so the sub area's indicator and its later
            // vertical line use the same value.
            float previousScale = model.getScale();

            // 主图区：绘制K线
            CandleRenderer.drawCandles(model, rangeLow, rangeHigh, canvas,
                    barWidth, barSplitWidth, chartPaints.getGridPaint(),
                    mainRenderer.getChartRect(), chartPaints.getTextPaint(), priceFormat, true, true);

            // 主图区：绘制价格标签
            mainRenderer.drawYAxisLabels(canvas, priceFormat, rangeLow, rangeHigh);

            // 主图区：绘制图例
            mainRenderer.drawLegend(model, priceFormat, canvas, barWidth, barSplitWidth);

            // 主图区：绘制日期范围
            mainRenderer.drawDateRange(model, canvas);

            // 主图区：绘制指标
            mainRenderer.drawMainIndicator(model, canvas, barWidth, barSplitWidth, chartPaints.getLinePaint());

            // 主图区：绘制买卖点
            mainRenderer.drawSalePoints(model, rangeLow, rangeHigh, canvas, barWidth, barSplitWidth);


            // subRenderer becomes null after a layout with subHeight 0, so every sub-area call is
            // guarded.
            if (subRenderer != null) {

                // 副图区
                subRenderer.drawIndicator(model, previousScale, canvas, barWidth, barSplitWidth, chartPaints.getGridPaint());

                subRenderer.drawBollIndicator(model, canvas, barWidth, barSplitWidth, chartPaints.getGridPaint(), chartPaints.getLinePaint());

                subRenderer.drawMaIndicator(model, canvas, barWidth, barSplitWidth, chartPaints.getGridPaint());
            }

            // 指标区
            drawHeader(model, canvas);

            // 选中状态：绘制十字线
            if (model.isFullScreen()) {
                // 选中柱子的索引
                int focusIndex = model.getCount();
                // 选中柱子中心的x坐标
                float focusX = (barWidth + barSplitWidth) / 2.0F
                        + (barWidth + barSplitWidth) * (focusIndex - model.getStartIndex());
                IndicatorSeries ds = model.getKlineData(model.getCount());
                mainRenderer.drawCrossLine(focusX, model.getBottomValue(), rangeLow, rangeHigh,
                        canvas, chartPaints.getCrossLinePaint(), ds, priceFormat);
                // 副图区的竖直线
                if (subRenderer != null) {
                    subRenderer.updateScale(previousScale);
                    subRenderer.drawVerticalLine(focusX, canvas, chartPaints.getCrossLinePaint());
                }
                // 指标区的竖线
                headerRenderer.drawVerticalLine(focusX, canvas, chartPaints.getCrossLinePaint());

            }
            // The custom line is painted last, over everything, and only while loading is true.
            if (loading) {
                lineRenderer.drawAll(canvas);
            }
        }
    }

    private void drawLoadingText(Canvas canvas, String text) {
        loadingRenderer.drawText(canvas, bounds, text);
    }

    /**
     * Each layout step places its area at the anchor and then moves the anchor down by that area's
     * height, so main, sub and header must be laid out in this order.
     */
    private void layoutMain(PointF anchor) {
        float drawHeight = mainHeight * bounds.height() / totalHeight();
        mainRenderer.setBounds(anchor.x, anchor.y, bounds.right, anchor.y + drawHeight);
        anchor.offset(0, drawHeight);
    }

    private void drawHeader(KlineModel model, Canvas canvas) {
        headerRenderer.drawIndicator(model, canvas, barWidth, barSplitWidth, chartPaints.getGridPaint(), chartPaints.getLinePaint(), chartPaints.getTextPaint(), priceFormat);
    }

    public void drawLines(Canvas canvas, Paint linePaint) {
        mainRenderer.drawBorders(canvas, linePaint);
        if (subRenderer != null) {
            subRenderer.drawBorders(canvas, linePaint);
        }
        headerRenderer.drawBorders(canvas, linePaint);
    }

    private void drawLoading(Canvas canvas) {
        loadingRenderer.drawLoading(canvas, bounds);
    }

    public void drawOverlay(Canvas canvas, Paint linePaint) {
        mainRenderer.drawMidLine(canvas, linePaint);
        if (subRenderer != null) {
            subRenderer.drawMidLine(canvas, linePaint);
        }
        headerRenderer.drawMidLine(canvas, linePaint);
    }

    private void layoutSub(PointF anchor) {
        // After this the sub renderer stays null until setSubGraphVisible(true) recreates it and
        // resets subHeight.
        if (subHeight == 0) {
            subRenderer = null;
        } else {
            float drawHeight = subHeight * bounds.height() / totalHeight();
            subRenderer.setBounds(anchor.x, anchor.y, bounds.right, anchor.y + drawHeight);
            anchor.offset(0, drawHeight);
        }
    }

    /**
     * The header area takes whatever remains down to bounds.bottom, so rounding in the weighted
     * heights above never leaves a gap at the bottom.
     */
    private void layoutHeader(PointF anchor) {
        headerRenderer.setBounds(anchor.x, anchor.y, bounds.right, bounds.bottom);
    }

    private int totalHeight() {
        return mainHeight + subHeight + footerHeight;
    }

    private float barStep() {
        return barWidth + barSplitWidth;
    }

    public int indexOfTime(long time) {
        return dataController.getModel().findIndexByDate(time);
    }

    @Override
    public void refresh() {
        chartView.refresh();
    }

    /**
     * Converts a pixel drag into whole bars, truncating toward zero: with a 10 px step, dx = -25
     * gives -2. Any |dx| below one step is dropped and never accumulated.
     */
    public void scrollBy(float dx) {
        int delta = (int) (dx / (barWidth + barSplitWidth));
        if (Math.abs(delta) > 0) {
            dataController.setCursorPosition(delta);
        }
    }

    // barStep() == barWidth + barSplitWidth
    public void dragTo(float x, float y) {
        // For example, x = 130 with left 10 and a 10 px step gives 12, which is passed as the
        // visible count; y goes unchanged to setZoom.
        int val = (int) ((x - bounds.left) / barStep());
        dataController.setVisibleCount(val);
        dataController.setZoom(y);
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
        // The anchor is one mutable point shared by the three layout calls, each starting where
        // the previous one stopped.
        PointF anchor = new PointF(left, top);
        layoutMain(anchor);
        layoutSub(anchor);
        layoutHeader(anchor);
    }

    public void setHeaderHeight(int height) {
        this.headerRenderer.setHeaderHeight(height);
    }

    public void draw(Canvas canvas, int left, int top, int right, int bottom) {
        // Layout runs on every frame, so a change made through setSubGraphVisible takes effect on
        // the next draw.
        setBounds(left, top, right, bottom);
        // 背景色
        canvas.drawRect(bounds, this.chartPaints.getBackgroundPaint());
        // 边框线与中线
        drawLines(canvas, this.chartPaints.getBorderPaint());
        drawOverlay(canvas, this.chartPaints.getDashBorderPaint());

        // Borders and mid lines are drawn in all three states; only the content, the stock code or
        // the loading text differs.
        if (dataController.isLoaded()) {
            drawContent(canvas);
        } else if (dataController.hasSelection()) {
            drawLoadingText(canvas, dataController.getModel().getStockCode());
        } else {
            drawLoading(canvas);
        }
    }

    public void onTouch(MotionEvent e) {
        headerRenderer.onTouch(e);
    }

    public void setFqType(FqType fqType) {
        dataController.setFqType(fqType);
        this.notifyFocusChanged(dataController.getModel());
    }

    public void notifyFocusChanged(KlineModel model) {
        // Outside full-screen state nothing is reported. Inside it, the snapshot is built even
        // when no callback is set.
        if (!model.isFullScreen()) {
            return;
        }
        QuoteSnapshot snapshot = new QuoteSnapshot(model);
        if (focusCallback != null) {
            focusCallback.onItemSelected(snapshot);
        }
    }

    // 指标切换后重绘
    public void onIndicatorChanged(KlineSetKeyEnum keyType) {
        dataController.getModel().invalidate();
        this.notifyChanged();
    }

    /**
     * The cross line is drawn (a bar is selected) while the model is in its full-screen state.
     */
    public boolean isCrosshairShown() {
        return dataController.getModel().isFullScreen();
    }

    public void setFocusCallback(KlineView.OnItemSelectedListener cb) {
        this.focusCallback = cb;
    }

    public void setData(Stock data) {
        // A null stock is ignored and keeps the previous price format; priceFormat stays null
        // until the first non-null stock arrives.
        if (data == null)
            return;
        dataController.setNotifier(data);
        priceFormat = CodeTable.getFormat(data.getSecurity());
    }

    public void setSeries(KlinePeriod period) {
        dataController.setDataSource(period);
    }

    public void setPeriod(short period) {
        dataController.setPeriod(period);
    }

    public void onDataLoaded(IndicatorType type) {
        this.notifyChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Turning loading off clears the custom line and asks for a redraw; turning it on only
        // sets the flag, and the line appears on the next draw.
        if(!loading){
            lineRenderer.clear();
            this.notifyChanged();
        }
    }

    public void setZoomListener(KlineView.OnZoomShiftLimitListener listener) {
        this.zoomCallback = listener;
        dataController.setViewListener(listener);
    }

    /**
     * 设置柱子宽度，以及左右边界限制
     *
     * @param barWidth
     */
    private void setBarWidth(float barWidth) {
        // Clamps to [minBarWidth, maxBarWidth], so with limits 2 and 30 a request of 33 becomes
        // 30. When the width changes, both limit flags are reset to false first. Then reaching the
        // maximum width reports onZoomMinChanged(true), and reaching the minimum reports
        // onZoomMaxChanged(true). zoomCallback must be set through setZoomListener before any
        // zoom.
        float newValue = Math.max(minBarWidth, Math.min(barWidth, maxBarWidth));
        if (newValue != this.barWidth) {
            this.barWidth = newValue;
            this.notifyChanged();
            zoomCallback.onZoomMaxChanged(false);
            zoomCallback.onZoomMinChanged(false);
        }
        if (this.barWidth == maxBarWidth) {
            zoomCallback.onZoomMinChanged(true);
        } else if (this.barWidth == minBarWidth) {
            zoomCallback.onZoomMaxChanged(true);
        }
    }

    public long timeAt(int index) {
        return dataController.getModel().getVolume(index);
    }

    public void notifyChanged() {
        // With no host view, redraw requests are dropped.
        if (chartView != null) {
            chartView.invalidateView();
        }
    }

    public void setSubGraphVisible(boolean visible) {
        // Hiding sets the weight to 0, so the next layout drops the sub painter. Showing restores
        // the weight 71 and recreates the painter if it was dropped. Showing while already visible
        // changes nothing.
        if (!visible) {
            subHeight = 0;
        } else if (subHeight == 0) {
            subHeight = 71;
            if (subRenderer == null) {
                subRenderer = new GridPainter(context);
            }
        }
    }

    public void notifyZoomCallback() {
        if (this.focusCallback != null) {
            this.focusCallback.onItemDeselected();
        }
    }

    public void setMarkerEnabled(boolean visible) {
        this.headerRenderer.setVolumeVisible(visible);
    }

    public void clearLoading() {
        lineRenderer.commitLine();
        notifyChanged();
    }

    public void moveLeft() {
        this.dataController.setCursorPosition(-1);
    }

    public void moveRight() {
        this.dataController.setCursorPosition(1);
    }

    public void setHeaderOffset(int offset) {
        headerRenderer.setTextSize(offset);
    }

    public void onSwipeEnd() {
        // Only while the presenter reports running: it refreshes, receives setZoom(-1), and the
        // selection listener is told the item is deselected.
        if (dataController.isRunning()) {
            dataController.refresh();
            dataController.setZoom(-1);
            this.notifyZoomCallback();
        }
    }

    public void zoomStep(boolean out) {
        if (!dataController.isLoaded()) {
            return;
        }
        // Each step scales the width by 10 percent. If that moves it by less than one pixel, a
        // full pixel step is used instead: a 5 px width zoomed with out false gives 4.5, which is
        // within a pixel, so 3.5 is requested.
        float percent = out ? 1.1f : 0.9f;
        float newWidth = percent * barWidth;
        // make sure that barWidth changed
        if (Math.abs(newWidth - barWidth) < 1.0) {
            newWidth = out ? newWidth + 1.0f : newWidth - 1.0f;
        }
        setBarWidth(newWidth);
    }

    public void scaleBy(float scale) {
        if (!dataController.isLoaded()) {
            return;
        }
        float newWidth = scale * barWidth;
        // Changes under half a pixel keep the current width, but setBarWidth still runs and
        // reports the limit flags again.
        if (Math.abs(newWidth - barWidth) < 0.5) {
            // ignore a too small scale change
            newWidth = barWidth;
        }
        setBarWidth(newWidth);
    }

    public void onFling(float vx, float vy) {
        if (this.dataController.isRunning()) {
            // The fling velocities are handed to dragTo as its x and y arguments, and only while
            // the presenter reports running.
            dragTo(vx, vy);
        }
    }

    public void setLoadingBounds(float left, float top, float right, float bottom) {
        // This line is painted by drawContent only while loading is true.
        lineRenderer.setLine(left, top, right, bottom);
        notifyChanged();
    }
}
