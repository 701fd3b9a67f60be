/*
 * Draws an intraday price chart with a volume area below it, and lets the user select a minute
 * with a crosshair. Painting, touch hits and packet delivery all go through the presenter, which
 * holds the chart data and the selection. Callbacks that change data are posted to the UI thread,
 * so the presenter is updated there in the order they arrive. The crosshair is drawn on the next
 * pass through drawContentLayer, after the selection is set. Vertical grid lines and time labels
 * come from the presenter's trading periods, recomputed on each drawVerticalLines call.
 */
package com.cylelor.quote.fenshi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.cylelor.quote.fenshi.model.BaseFenshiItem;
import com.cylelor.quote.fenshi.model.BaseFenshiSelectedItem;
import com.cylelor.quote.fenshi.model.FenshiInfo;
import com.cylelor.quote.fenshi.model.TradingPeriod;
import com.cylelor.quote.fenshi.model.TradingTime;
import com.cylelor.quote.fenshi.presenter.FenshiPresenter;
import com.cylelor.quote.fenshi.presenter.IFenshiPresenter;
import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeColor;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class FenshiView extends BaseFenshiView implements IFenshiView {
    /**
     * Presenter层
     */
    private IFenshiPresenter presenter;

    public FenshiView(final Context context) {
        super(context);
    }

    @Override
    public void initPresenter() {
        // Has to run before any other method here, because every one of them dereferences
        // presenter.
        presenter = new FenshiPresenter(this);
    }

    @Override
    public void onLongClick(final float x, final float y) {
        // Acts only when nothing is selected yet. It calls the presenter straight away, without
        // the posting and listener call that onLineSelected does.
        if (presenter.getFenshiInfo().getSelectedItem() == null) {
            final int currentIndex = findCursorIndex(x, y);
            presenter.onLineSelected(currentIndex);
        }
    }

    @Override
    public boolean isSelectedLineVisible() {
        return presenter.getFenshiInfo().getSelectedItem() != null;
    }

    @Override
    public void onClearSelectedLine() {
        // The clear is posted, but the listener is told about it at once. So the listener's
        // onDisappear can run before the selection is actually gone.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.clearSelectedLine();
            }
        });

        if (fenshiCrossLineListener != null) {
            fenshiCrossLineListener.onDisappear();
        }
    }

    @Override
    public void onLineSelected(final int index) {
        // The listener's onShow runs at once, while the presenter is only updated on a later
        // UI-thread pass.
        if (fenshiCrossLineListener != null) {
            fenshiCrossLineListener.onShow();
        }
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onLineSelected(index);
            }
        });
    }

    @Override
    public int findCursorIndex(final float x, final float y) {
        // Stays 0 when x is left of the chart, so the first item is picked.
        int xIndex = 0;
        int listSize = 0;
        if (presenter.getFenshiInfo().getItems().size() > 0) {
            // Holds the last valid item index, which is 0 for an empty list.
            listSize = presenter.getFenshiInfo().getItems().size() - 1;
        }

        if (x <= fenshiRect.right && x >= fenshiRect.left) {
            int totalMinuteColumns = presenter.getTradingMinutesPerDay() - 1;
            // Maps x to a minute column by truncating. Example: left 0, width 240 and 241 trading
            // minutes give 240 columns, so x = 120 gives index 120.
            xIndex = (int) ((x - fenshiRect.left) * totalMinuteColumns / fenshiRect.width());
        }

        // 找到所要查询的那条记录 在数据集合里面的index
        // 如果传入x的x.left为负值, 和x.right超过界限, 那么index取集合的首位和末位
        if (x >= fenshiRect.right) {
            xIndex = listSize;
        } else if (xIndex > listSize) {
            // Clamps to the data that has arrived so far. In the example above, with only 50
            // items, index 120 becomes 49.
            xIndex = listSize;
        }
        return xIndex;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void drawContentLayer(final Canvas canvas, final Paint paint) {
        if (presenter.hasFenshiInfo()) {
            FenshiInfo info = presenter.getFenshiInfo();
            // Gives the number of gaps between minute points, so the last trading minute lands on
            // the right edge.
            int xColumnZoomNum = presenter.getTradingMinutesPerDay() - 1;

            drawFenshiAndAmountContentLayer(canvas, info, xColumnZoomNum);

            // With a selection, the crosshair and the selected minute's values are drawn. Without
            // one, the values of the latest minute are drawn.
            if (info.getSelectedItem() != null) {
                drawTopLayer(canvas, info, xColumnZoomNum, paint);
            } else {
                drawDefaultTopLayer(canvas, info);
            }
        }
    }

    private void drawTopLayer(final Canvas canvas, FenshiInfo info, int xColumnZoomNum, Paint paint) {
        BaseFenshiSelectedItem item = info.getSelectedItem();
        if (item != null) {
            // Uses the same column scale as findCursorIndex, so the crosshair sits on the touched
            // minute.
            float lineX = fenshiRect.left + item.getIndex() * fenshiRect.width() / xColumnZoomNum;
            // Maps price to y with the up-limit price at the top. Example: up-limit 11, price 10,
            // offset 2 and height 200 give y = top + 100.
            float lineY = fenshiRect.top + (float) ((info.getUpLimitPrice() - item.getPrice()) / info.getPriceMaxOffset()) * fenshiRect.height();
            drawCrossLinePoint(canvas, lineX, lineY, paint);
            drawCrossLine(canvas, lineX, lineY, item, paint);
            drawCrossLineTime(canvas, lineX, lineY, item, paint);
            drawAmountByFenshiItem(canvas, item, paint);
            drawAveragePriceByFenshiItem(canvas, item, paint);
        }
    }

    private void drawDefaultTopLayer(final Canvas canvas, FenshiInfo info) {
        if (info.getItems().size() > 0) {
            // Takes the newest item. This uses the view's paint field rather than a parameter.
            BaseFenshiItem props = info.getItems().get(info.getItems().size() - 1);
            drawAveragePriceByFenshiItem(canvas, props, paint);
            drawAmountByFenshiItem(canvas, props, paint);
        }
    }

    /**
     * 绘制价格线和均线,以及量图线
     *
     * @param canvas            Canvas
     * @param info              FenshiInfo
     * @param xColumnZoomNum   列数（每日交易分钟数 - 1）
     */
    private void drawFenshiAndAmountLines(final Canvas canvas, FenshiInfo info, final int xColumnZoomNum) {
        // Draws no lines when there is no data.
        if (info == null || info.getItems().size() <= 0) {
            return;
        }

        List<BaseFenshiItem> items = info.getItems();
        boolean isShowAverageLine = info.isShowAverageOrLeadLine();
        long topAmount = info.getTopAmount();

        float mPreCls = info.getPreClosePrice();
        // The lines span the full width of the price rectangle and share its price scale (up-limit
        // and offset) with drawTopLayer.
        drawFenshiAndAmountLinesByLineX(canvas, fenshiRect.left, fenshiRect.right, xColumnZoomNum, items, isShowAverageLine, topAmount, mPreCls, info.getUpLimitPrice(), info.getPriceMaxOffset(), paint, true);
    }

    private void drawAveragePriceByFenshiItem(final Canvas canvas, final BaseFenshiItem item, Paint paint) {
        // The prefix comes from FenshiInfo, and the number is formatted by the presenter.
        String averagePriceStr = presenter.getFenshiInfo().getAverageOrLeadPrefixStr() + presenter.formatPrice(item.getAveragePrice());
        drawTitleText(canvas, averagePriceStr, paint);
    }

    /**
     * 绘制分时图中的value值，包含价格，涨跌幅
     *
     * @param canvas Canvas
     */
    protected void drawFenshiPriceTexts(final Canvas canvas, boolean showHalf) {
        FenshiInfo info = presenter.getFenshiInfo();
        if (info == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(defaultTextSize);
        // Sets style and size before measuring, so the text height matches the size the labels are
        // drawn at.
        int textHeight = getTextHeight(paint);

        // 左侧，预收值、涨停、跌停对应文字
        float preY = fenshiRect.top + (fenshiRect.height() + textHeight / 2) / 2f;
        String preText = info.getPreClosePrice() == 0. ? "--" : presenter.formatPrice(info.getPreClosePrice());

        drawMiddlePrice(canvas, preText, false, textHeight, preY, paint);

        // The ratio is computed even when the previous close is 0, but then the text shows "--"
        // instead. Example: previous close 10 and up-limit 11 give 0.1.
        final double upPer = (info.getUpLimitPrice() - info.getPreClosePrice()) / info.getPreClosePrice();
        final String upText1 = info.getPreClosePrice() == 0. ? "--" : Tool.formatPrecent(upPer);
        final String upText2 = presenter.formatPrice(info.getUpLimitPrice());
        drawUpPrice(canvas, upText2, upText1, textHeight, fenshiRect.top + textHeight, paint);
        if (showHalf) {
            // 上半部分中间
            String upMiddleValue = presenter.formatPrice((info.getUpLimitPrice() + info.getPreClosePrice()) / 2.);
            final String upMiddleText1 = info.getPreClosePrice() == 0. ? "--" : Tool.formatPrecent(upPer / 2.);
            // The half line sits a quarter of the height down from the top. Its price is the
            // midpoint, 10.5 in the example above, and its ratio is half, 0.05.
            drawUpPrice(canvas, upMiddleValue, upMiddleText1, textHeight, fenshiRect.top + fenshiRect.height() / 4f + textHeight / 2, paint);
        }

        // Same as for the up-limit. A low limit of 9 against a previous close of 10 gives -0.1.
        final double downPer = (info.getLowLimitPrice() - info.getPreClosePrice()) / info.getPreClosePrice();
        final String downText1 = presenter.formatPrice(info.getLowLimitPrice());
        final String downText2 = info.getPreClosePrice() == 0. ? "--" : Tool.formatPrecent(downPer);

        // Sits 3px above the bottom so the label stays inside the rectangle.
        drawLowPrice(canvas, downText1, downText2, textHeight, fenshiRect.bottom - 3f, paint);
        if (showHalf) {
            // 下半部分中间
            String downMiddleValue = presenter.formatPrice((info.getLowLimitPrice() + info.getPreClosePrice()) / 2.);
            final String downMiddleText2 = info.getPreClosePrice() == 0. ? "--" : Tool.formatPrecent(downPer / 2.);
            drawLowPrice(canvas, downMiddleValue, downMiddleText2, textHeight, fenshiRect.bottom - fenshiRect.height() / 4f + textHeight / 2, paint);
        }
    }

    /**
     * 绘制分时图和金额图中间一块
     *
     * @param canvas     Canvas
     * @param info       FenshiInfo
     * @param countColumns 列数（每日交易分钟数 - 1）
     */
    private void drawFenshiAndAmountContentLayer(final Canvas canvas, FenshiInfo info, final int countColumns) {
        // Lines are painted first, so the price and amount texts drawn after them stay on top.
        drawFenshiAndAmountLines(canvas, info, countColumns);
        drawFenshiPriceTexts(canvas, false);
        drawAmountTexts(canvas, info.getTopAmount(), paint);
    }
    @Override
    public void drawVerticalLines(final Canvas canvas, final Paint paint) {
        // Computed once and shared, so the price and volume areas get the same grid positions.
        VerticalLines verticalLines = calculateVerticalLinesPosition();
        // 画上部分竖线
        drawFenshiVerticalSplitLines(canvas, verticalLines, paint);
        // 画下部分中间线
        drawAmountVerticalSplitLines(canvas, verticalLines, paint);
        drawTradingTimeRect(canvas, verticalLines, paint);
    }

    /**
     * 绘制下方矩形内的时间
     * @param canvas    Canvas
     * @param verticalLines 交易时间的详细信息
     * @param paint Paint
     */
    private void drawTradingTimeRect(Canvas canvas, VerticalLines verticalLines, Paint paint){
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.LEFT_DATA_COLOR));
        paint.setTextSize(defaultTextSize);
        paint.setStrokeWidth(0);
        paint.setTypeface(regularTextType);

        // Each x is a boundary between trading periods, stored together with its label.
        List<Integer> dashLineTransferedXes = verticalLines.getMiddleLines();

        for (int i = 0; i < dashLineTransferedXes.size(); i++) {
            int singleX = dashLineTransferedXes.get(i);
            // The first label is left-aligned and the last right-aligned, so labels at the view
            // edges are not clipped. Inner labels are centred on their line.
            if (i == 0) {
                // 第一根线
                drawTextInTimeRect(canvas, verticalLines.getTimeInfo(singleX), Paint.Align.LEFT, singleX, paint);
            } else if (dashLineTransferedXes.size() - 1 == i) {
                // 倒数第一根线
                drawTextInTimeRect(canvas, verticalLines.getTimeInfo(singleX), Paint.Align.RIGHT, singleX, paint);
            } else {
                drawTextInTimeRect(canvas, verticalLines.getTimeInfo(singleX), Paint.Align.CENTER, singleX, paint);
            }
        }
    }

    /**
     * 绘制分时图中的竖线
     * @param canvas    Canvas
     * @param verticalLines 交易时间的详细信息
     * @param paint Paint
     */
    private void drawFenshiVerticalSplitLines(final Canvas canvas, VerticalLines verticalLines, Paint paint) {
        drawRectVerticalSplitLines(canvas, fenshiRect, verticalLines, paint);
    }

    /**
     * 绘制指定区域中的竖线
     * @param canvas    Canvas
     * @param rect  上方分时图 或者 下方金额图 的区域
     * @param verticalLines 交易时间的详细信息
     * @param paint Paint
     */
    private void drawRectVerticalSplitLines(final Canvas canvas, RectF rect, VerticalLines verticalLines, Paint paint){
        drawMiddleLinesAndTime(canvas, rect, verticalLines, paint);
        drawVerticalDashLinesByXArray(canvas, rect, verticalLines.getUnitColumnLines(),paint);
    }

    /**
     * 画下部分中间线
     *
     * @param canvas Canvas
     */
    private void drawAmountVerticalSplitLines(final Canvas canvas, VerticalLines verticalLines, final Paint paint) {
        drawRectVerticalSplitLines(canvas, amountRect, verticalLines, paint);
    }

    /**
     * 在rect中绘制竖中线（首尾两根除外）
     * @param canvas    Canvas
     * @param rect RectF
     * @param verticalLines 交易时间的竖线位置信息
     * @param paint Paint
     */
    private void drawMiddleLinesAndTime(Canvas canvas, RectF rect, VerticalLines verticalLines, Paint paint){
        List<Integer> points = verticalLines.getMiddleLines();

        for (int i = 0; i < points.size(); i++) {
            Integer value = points.get(i);
            // Skips the first and last positions, because they fall on the view's left and right
            // edges.
            if (i != 0 && i != points.size() - 1){
                canvas.drawLine(value, rect.top, value, rect.bottom, paint);
            }
        }
    }

    /**
     * 按小时计算单个交易时段内的竖线位置
     * @param unitWidth 单个小时的宽度
     * @param tp   单个交易时间的信息
     * @param startValueX   起始x值
     * @param verticalLines 交易时间的竖线位置信息
     */
    private void calculateUnitColumnsWidthInOneTimePeriod(double unitWidth,
                                                          TradingPeriod tp,
                                                          int startValueX,
                                                          VerticalLines verticalLines){
        // Adds one line per hour of the period, each one unitWidth past the previous. Truncating
        // at each step lets rounding add up. Example: unitWidth 89.6 from 0 gives 89, then 178.
        int hours = tp.getHourCount();
        int startPosition = startValueX;
        while (hours > 0 ) {
            startPosition = (int)(startPosition + unitWidth);
            verticalLines.addUnitColumnLine(startPosition);
            hours --;
        }
    }

    /**
     * 计算 竖线 需在的位置
     * @return  VerticalLines
     */
    private VerticalLines calculateVerticalLinesPosition() {
        // The positions use the whole view width from getWidth, not the chart rectangle.
        TradingTime tradingTime = presenter.getTradingTime();

        VerticalLines verticalLines = new VerticalLines();

        if(tradingTime == null
                || tradingTime.getTradingPeriods() == null
                || tradingTime.getTradingPeriods().size() <= 1){
            // With no trading time, or only one period, no lines or labels are produced.
            return verticalLines;
        }

        List<TradingPeriod> tradingPeriods =  tradingTime.getTradingPeriods();

        /**
         * 初始x值
         */
        int offsetWidth = 0;

        int totalMinuteColumns = tradingTime.getTotalMinutes() - 1;
        int width = getWidth();

        /**
         * 单个小时的期间,在x轴上所占的width
         */
        double unitWidth = TradingPeriod.getMinutesPerHour() * width / (double)totalMinuteColumns;
        // Carries the previous period's end time ("end|"), so each inner boundary is labelled with
        // that end time and the next period's start.
        String tmpTimeStr = "";
        for (int i = 0 ; i < tradingPeriods.size() ; i++) {
            final TradingPeriod tp = tradingPeriods.get(i);

            calculateUnitColumnsWidthInOneTimePeriod(unitWidth, tp, offsetWidth, verticalLines);
            // 第一根线
            if (i == 0) {
                // The first period puts its start time at x 0.
                verticalLines.putTimeInfo(offsetWidth, tp.getStartTime());
                tmpTimeStr += tp.getEndTime() + "|";
            } else if (i == tradingPeriods.size() - 1) {
                tmpTimeStr += tp.getStartTime();
                verticalLines.putTimeInfo(offsetWidth, tmpTimeStr);
                // The last period also adds its end time at the right edge.
                verticalLines.putTimeInfo(getWidth(), tp.getEndTime());
            } else {
                tmpTimeStr += tp.getStartTime();
                verticalLines.putTimeInfo(offsetWidth, tmpTimeStr);
                // Reset instead of appended, so each boundary label joins only two adjacent
                // periods.
                tmpTimeStr = tp.getEndTime() + "|";
            }
            // 分钟
            final int minutesCount = (tp.getDuration() - 1);

            // Integer pixel offset where the next period starts. Example: two 120-minute periods
            // with 240 total minutes give 119 × 478 / 239 = 238.
            offsetWidth += minutesCount * width / totalMinuteColumns;
        }

        return verticalLines;
    }

    @Override
    public void onDestroy() {
        // Lets the base view release its resources before the presenter releases its own.
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * 设置股票
     *
     * @param stock 股票实体
     */
    public void setStock(final Stock stock) {
        post(new Runnable() {
            @Override
            public void run() {
                // Runs inside the same posted task and before setStock, so no old data or flashing
                // carries over to the new stock.
                clear();// 用新的stock，先清理内存
                presenter.setStock(stock);
            }
        });
    }

    private void clear() {
        stopFlashing();
        presenter.clear();
    }

    /**
     * @param rtdAutoPacket 实时行情数据协议包
     * @param codeInfo 代码信息
     */
    public void receiveData(final QuoteRtdAutoPacket rtdAutoPacket, final CodeInfo codeInfo) {
        // Posted so the presenter only handles packets on the UI thread, in the order they arrive.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.receiveData(rtdAutoPacket, codeInfo);
            }
        });
    }

    /**
     * @param trendPacket   报价分时线实体
     * @param stock 股票实体
     */
    public void receiveTrendPacket(final QuoteTrendPacket trendPacket, final Stock stock) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.receiveTrendPacket(trendPacket, stock);
            }
        });
    }

    /**
     * @param trendPacket 领先分时数据包
     * @param stock 股票实体
     */
    public void receiveLeadTrendPacket(final QuoteLeadTrendPacket trendPacket, final Stock stock) {
        post(new Runnable() {
            @Override
            public void run() {
                presenter.receiveLeadTrendPacket(trendPacket, stock);
            }
        });
    }

    /**
     * 画竖线，相关的一些信息封装类
     */
    public class VerticalLines{
        /**
         * 中心竖线
         */
        private List<Integer> middleLines = new ArrayList<>();
        /**
         * 最小单位竖线
         */
        private List<Integer> unitColumnLines = new ArrayList<>();
        /**
         * 时间
         */
        private SparseArray<String> timeInfoMap = new SparseArray<>();

        public List<Integer> getMiddleLines(){
            return middleLines;
        }

        public List<Integer> getUnitColumnLines(){
            return unitColumnLines;
        }

        public void addUnitColumnLine(Integer linePosition){
            // Hourly lines have no labels, so they go only into unitColumnLines.
            this.unitColumnLines.add(linePosition);
        }

        public void putTimeInfo(Integer linePosition, String timeInfo){
            this.middleLines.add(linePosition);
            this.timeInfoMap.put(linePosition, timeInfo);
        }

        public String getTimeInfo(Integer linePosition){
            // Returns null for an x that was never passed to putTimeInfo.
            return this.timeInfoMap.get(linePosition);
        }
    }
}
