/*
 * Draws the main candlestick section of a K-line chart, split by setBounds into a title strip, a
 * price chart area and a date strip. The hosting view calls the draw methods with the visible
 * price range, and each one maps prices or dates into those three rectangles. The shared textPaint
 * is reset in size, colour and alignment by every method that uses it, so the methods can run in
 * any order. setBounds must run before any drawing, and updateScale must run before mapPoints,
 * because both read chartRect and the two matrices. Sale-point signals, the moving-average or
 * Bollinger overlay, the legend, the axis labels and the crosshair are each drawn by their own
 * method.
 */
package com.cylelor.quote.kline.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.quote.kline.model.IndicatorManager;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.ShortDateFormatter;
import com.cylelor.quote.kline.model.salepoint.SalePointPrefs;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.indicator.BollRenderer;
import com.cylelor.quote.kline.view.indicator.MaLineRenderer;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.Set;

public class CandlePainter extends SectionPainter {
    private static final Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    /**
     * Height of the legend strip at the top, read from resources in pixels.
     */
    private float titleHeight;
    /**
     * Height of the date strip below the price area.
     */
    private float bottomHeight;
    /**
     * Inner gap between label text and the edge of its background box, also used to pad LabelBox.
     */
    protected float padding;
    private MaLineRenderer maChart;
    private BollRenderer bollChart;
    /**
     * Price area between the title and date strips, and the clip region for the overlays and
     * signals.
     */
    private RectF chartRect = new RectF();
    private RectF dateRect = new RectF();
    private Paint textPaint;
    private RectF titleRect = new RectF();

    /**
     * Together with translateMatrix, maps a price offset from maxClose into a y pixel inside
     * chartRect; updateScale fills both.
     */
    private Matrix scaleMatrix = new Matrix();
    private Matrix translateMatrix = new Matrix();
    private Paint crossPaint;
    /**
     * Filled by drawMidLine with the y positions of the three horizontal grid lines.
     */
    private float[] gridYs = new float[3];
    private Paint salePaint;
    private float salePointTextSize;
    private float salePointRectWidth;
    private float salePointMargin;
    /**
     * Radius of the dot drawn where the crosshair lines meet.
     */
    private int focusRadius;
    private float titleTextSize;
    private float priceTextSize;
    private float dateTextSize;

    public CandlePainter(Context context) {
        initDimensions(context);
    }

    /**
     * Reads every size as whole pixels, then creates the paints and the two overlay renderers.
     * initTextSizes must run before initPaints, because salePaint takes salePointTextSize, which
     * is read here before both.
     */
    private void initDimensions(Context context) {
        Resources res = context.getResources();
        titleHeight = res
                .getDimensionPixelSize(R.dimen.kline_candle_chart_title_height);
        bottomHeight = res
                .getDimensionPixelSize(R.dimen.kline_candle_chart_bottom_height);
        focusRadius = res.getDimensionPixelSize(R.dimen.fenshi_focus_point_radius);
        padding = res.getDimensionPixelSize(R.dimen.kline_textbox_padding);
        salePointTextSize = res.getDimensionPixelSize(R.dimen.kline_sale_point_text_size);
        salePointRectWidth = res.getDimensionPixelSize(R.dimen.kline_sale_point_rect_width);
        salePointMargin = res.getDimensionPixelSize(R.dimen.kline_sale_point_margin);
        initTextSizes(context);
        initPaints();
        maChart = new MaLineRenderer();
        bollChart = new BollRenderer();
    }

    private void initPaints() {
        salePaint = new Paint();
        salePaint.setAntiAlias(true);
        salePaint.setStyle(Paint.Style.FILL);
        salePaint.setTextSize(salePointTextSize);
        salePaint.setTextAlign(Paint.Align.CENTER);
        salePaint.setTypeface(FontManager.getInstance().getTypeface());
    }

    /**
     * Creates textPaint, which each draw method reconfigures before use, and crossPaint, which
     * fills the crosshair label backgrounds.
     */
    private void initTextSizes(Context context) {
        Resources res = context.getResources();
        titleTextSize = res
                .getDimensionPixelSize(R.dimen.kline_candle_title_text_size);
        priceTextSize = res.getDimensionPixelSize(R.dimen.kline_candle_left_price_text_size);
        dateTextSize = res.getDimensionPixelSize(R.dimen.kline_candle_date_text_size);
        textPaint = new Paint();
        textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.FG_MA5));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(titleTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        crossPaint = new Paint();
        crossPaint.setTextSize(priceTextSize);
        crossPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_COLOR));
        crossPaint.setStyle(Paint.Style.FILL);
        crossPaint.setStrokeWidth(0);
    }

    public RectF getChartRect() {
        return chartRect;
    }

    /**
     * Builds a y-only mapping: scale by chartRect.height() / maxVolume, then shift by
     * chartRect.top. For example, a 200 px area and a range of 10 give 20 px per unit, so a value
     * 2 below the top price lands at top + 40. The parameter is the price range, not a volume.
     */
    public void updateScale(double maxVolume) {
        translateMatrix.reset();
        translateMatrix.setTranslate(0, chartRect.top);
        scaleMatrix.reset();
        scaleMatrix.setScale(1, (float) (chartRect.height() / maxVolume));
    }

    /**
     * Clamps y into chartRect, draws a horizontal and a vertical line through the touch point,
     * then draws the dot, the price label and the date label. The price is interpolated linearly
     * from y. For example, with a 200 px area, y 50 px above the bottom, max 110 and min 100, it
     * reads 50/200 × 10 + 100 = 102.5.
     */
    public void drawCrossLine(float x, float y, double maxPrice, double minPrice, Canvas canvas, Paint crossGridPaint, IndicatorSeries indicatorSeries, DecimalFormat formatter) {
        if (y >= chartRect.bottom) {
            y = chartRect.bottom;
        } else if (y <= chartRect.top) {
            y = chartRect.top;
        }
        float[] pts = new float[]{
                chartRect.left, y, chartRect.right, y,
                x, chartRect.top, x, chartRect.bottom};
        // Both lines are drawn before drawDot, which switches the caller's paint to FILL with
        // anti-aliasing and leaves it that way.
        canvas.drawLines(pts, crossGridPaint);
        y = pts[1];
        drawDot(x, y, canvas, crossGridPaint);
        drawPriceLabel(x, y, canvas, formatter.format((chartRect.bottom - y) / chartRect.height() * (maxPrice - minPrice) + minPrice));
        drawDateLabel(x, canvas, indicatorSeries);
    }

    private void drawDot(float x, float y, Canvas canvas, Paint crossGridPaint) {
        crossGridPaint.setAntiAlias(true);
        crossGridPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, focusRadius, crossGridPaint);
    }


    /**
     * Sizes a box around the price text and keeps it vertically inside chartRect, centred on y
     * where there is room. Horizontally it goes to the side away from the cursor: the right edge
     * when x is in the left half, the left edge otherwise.
     */
    private void drawPriceLabel(float x, float y, Canvas canvas, String label) {
        textPaint.setTextSize(priceTextSize);
        LabelBox labelBox = new LabelBox(label, textPaint);

        float top = y - labelBox.getHeight() / 2;
        if (top < chartRect.top) {
            top = chartRect.top;
        }
        float bottom = top + labelBox.getHeight();
        if (bottom > chartRect.bottom) {
            bottom = chartRect.bottom;
            top = bottom - labelBox.getHeight();
        }
        float left = chartRect.left;
        float right = left + labelBox.getWidth();
        if (x < chartRect.left + chartRect.width() / 2) {
            right = chartRect.right;
            left = right - labelBox.getWidth();
        }
        RectF box = new RectF(left, top, right, bottom);
        canvas.drawRect(box, crossPaint);
        textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_CHAR_COLOR));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The baseline sits a quarter of the box height above its bottom, which roughly centres
        // the text.
        float baseline = box.bottom - labelBox.getHeight() / 4;
        canvas.drawText(label, box.left + padding, baseline, textPaint);
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom) {
        titleRect.set(left, top, right, top + titleHeight);
        chartRect.set(left, titleRect.bottom, right, bottom - bottomHeight);
        dateRect.set(left, chartRect.bottom, right, bottom);
    }

    /**
     * Measures the text box for a crosshair label. It is an inner class, so it can read the outer
     * padding: the text height plus one padding, and the text width plus a padding on each side.
     */
    public class LabelBox {
        private float height;
        private float width;

        public LabelBox(String label, Paint crossLinePaint) {
            height = (float) (PaintUtils.getTextHeight(crossLinePaint) + padding);
            width = crossLinePaint.measureText(label) + padding * 2;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

    }

    /**
     * Draws the current candle's date centred under x, then slides the box back inside dateRect if
     * it runs past either edge. The right-edge check runs last, so on a strip narrower than the
     * box the box lines up with the right edge.
     */
    private void drawDateLabel(float x, Canvas canvas, IndicatorSeries indicatorSeries) {
        String indicatorLabel = StringUtils2.formatDate(ShortDateFormatter
                .format(indicatorSeries.getCurrentDate()));
        textPaint.setTextSize(dateTextSize);
        float w = textPaint.measureText(indicatorLabel) + padding * 2;
        float left = x - w / 2;
        float right = x + w / 2;
        if (left < dateRect.left) {
            left = dateRect.left;
            right = left + w;
        }
        if (right > dateRect.right) {
            right = dateRect.right;
            left = right - w;
        }
        RectF box = new RectF(left, dateRect.top, right, dateRect.bottom);
        canvas.drawRect(box, crossPaint);
        textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CROSS_LINE_CHAR_COLOR));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float y = box.bottom - box.height() / 4;
        canvas.drawText(indicatorLabel, box.left + padding, y, textPaint);
    }

    @Override
    public void drawBorders(Canvas canvas, Paint gridPaint) {
        canvas.drawLine(chartRect.left, chartRect.top, chartRect.right,
                chartRect.top, gridPaint);
        canvas.drawLine(chartRect.left, chartRect.bottom, chartRect.right,
                chartRect.bottom, gridPaint);
    }

    /**
     * Writes five prices down the left edge, at the top, the quarter marks and the bottom of
     * chartRect, matching the grid lines. For example, max 120 and min 100 give 120, 115, 110, 105
     * and 100.
     */
    public void drawYAxisLabels(Canvas canvas, DecimalFormat formater, double maxClose, double minClose) {
        textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.LEFT_DATA_COLOR));
        textPaint.setTextSize(priceTextSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        String topRight = formater.format(maxClose);
        String bottomRight = formater.format(minClose);
        String midRight = formater.format((maxClose + minClose) / 2);
        String topMidRight = formater.format((maxClose * 3 + minClose) / 4);
        String botMidRight = formater.format((maxClose + 3 * minClose) / 4);
        float fontHeight = (float) PaintUtils.getTextHeight(textPaint);
        float fontHeightFix = fontHeight / 2;
        // The top label is pushed down a full text height so it stays inside the area. The three
        // middle labels are shifted by half a height so they sit near their grid lines, and the
        // bottom label sits 5 px above the bottom edge.
        canvas.drawText(topRight, chartRect.left, chartRect.top + fontHeight, textPaint);
        canvas.drawText(topMidRight,
                chartRect.left,
                chartRect.top + chartRect.height() / 4 + fontHeightFix, textPaint);
        canvas.drawText(midRight, chartRect.left,
                chartRect.top + chartRect.height() / 2 + fontHeightFix, textPaint);
        canvas.drawText(botMidRight,
                chartRect.left,
                chartRect.top + chartRect.height() * 3 / 4 + fontHeightFix, textPaint);
        canvas.drawText(bottomRight, chartRect.left, chartRect.bottom - 5, textPaint);
    }

    /**
     * Draws signals only when the user preference is on, clipped to the price area and drawn with
     * salePaint.
     */
    public void drawSalePoints(KlineModel klineModel, double maxClose, double minClose, Canvas canvas, float defaultPadding, float rectWidth) {
        if (SalePointPrefs.isSalePointShown()) {
            drawSignals(klineModel, maxClose, minClose, canvas, defaultPadding, rectWidth, chartRect, salePaint);
        }
    }

    /**
     * Marks buy and sell signals on visible daily candles only; it returns early for other periods
     * or an empty model. Each visible index is matched by its date to a key in the signal map.
     * Buys are anchored at the candle's low and sells at its high. The signal whose trade date
     * equals the current signal is drawn as an icon; the others are drawn as their bs text.
     */
    public void drawSignals(KlineModel klineModel, double maxClose, double minClose, Canvas canvas, float defaultPadding, float rectWidth, RectF clipRect, Paint paint) {
        if (klineModel == null || !klineModel.hasData() || klineModel.getKlineType() != KlinePeriod.DAY) {
            return;
        }
        canvas.save();
        canvas.clipRect(clipRect);
        int start = klineModel.getStartIndex();
        // getEndIndex acts as a count of visible candles here, so the loop covers start through
        // start + count - 1.
        int end = klineModel.getEndIndex() + start - 1;
        float diff = defaultPadding + rectWidth;
        // x of the first candle's centre. Each later candle is one slot (padding plus body width)
        // further right, so a padding of 2 and a width of 8 give 5, 15, 25 and so on.
        float startX = (defaultPadding + rectWidth) / 2;
        // Rebuilds the matrices for this price range, which also changes the mapping that any
        // later mapPoints call uses.
        updateScale(maxClose - minClose);
        Map<String, SignalModel> signals = klineModel.getSignals();
        Set<String> existingDates = signals.keySet();
        float[] point = new float[2];
        Paint.FontMetrics metrics = paint.getFontMetrics();
        SignalModel currentSignal = klineModel.getCurrentSignal();
        for (int i = start; i <= end; i++, startX += diff) {
            IndicatorSeries indicatorSeries = klineModel.getKlineData(i);
            String date = ShortDateFormatter.format(indicatorSeries.getDate(i));
            if (!existingDates.contains(date)) {
                continue;
            }
            float high = indicatorSeries.getCurrentHigh();
            float low = indicatorSeries.getCurrentLow();
            SignalModel signal = signals.get(date);
            point[0] = startX;
            if (signal.isBuy()) {
                // Offset of the low from maxClose, which mapPoints turns into the low's pixel y.
                point[1] = (float) (maxClose - low);
                mapPoints(point);
                if (currentSignal != null && signal.getTradeDate().equals(currentSignal.getTradeDate())) {
                    point[1] += salePointMargin;
                    drawBuyMarker(canvas, paint, signal.getBs(), point[0], point[1]);
                } else {
                    // FontMetrics.top is negative, so subtracting it moves the baseline down by
                    // the ascent and puts the buy text just below the low.
                    point[1] -= metrics.top;
                    drawBuyText(canvas, paint, signal.getBs(), point[0], point[1]);
                }
            } else if (signal.isSell()) {
                point[1] = (float) (maxClose - high);
                mapPoints(point);
                if (currentSignal != null && signal.getTradeDate().equals(currentSignal.getTradeDate())) {
                    point[1] -= salePointMargin;
                    drawSellMarker(canvas, paint, signal.getBs(), point[0], point[1]);
                } else {
                    // Subtracting the descent puts the bottom of the sell text at the candle's
                    // high, so the text sits above it.
                    point[1] -= metrics.bottom;
                    drawSellText(canvas, paint, signal.getBs(), point[0], point[1]);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Scale first, then translate; reversing the order would also scale the top offset.
     */
    private void mapPoints(float[] point) {
        scaleMatrix.mapPoints(point);
        translateMatrix.mapPoints(point);
    }

    /**
     * Writes the first visible candle's date at the left of the date strip and the last one's at
     * the right, both on one baseline two paddings above the strip's bottom.
     */
    public void drawDateRange(KlineModel klineModel, Canvas canvas) {
        if (klineModel == null || !klineModel.hasData()) {
            return;
        }
        textPaint.setTextSize(dateTextSize);
        textPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DATE_COLOR));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        int dateLeftIndex = klineModel.getStartIndex();
        int dateRightIndex = klineModel.getStartIndex()
                + klineModel.getEndIndex() - 1;
        String date = StringUtils2.formatDate(ShortDateFormatter.format(klineModel
                .getKlineData(dateLeftIndex).getCurrentDate()));
        float textY = dateRect.bottom - padding * 2;
        canvas.drawText(date, dateRect.left, textY, textPaint);
        date = StringUtils2.formatDate(ShortDateFormatter.format(klineModel
                .getKlineData(dateRightIndex).getCurrentDate()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(date, dateRect.right, textY, textPaint);
    }

    /**
     * Draws the MA or BOLL overlay, whichever IndicatorManager has selected, clipped to the price
     * area. Any other type draws nothing.
     */
    public void drawMainIndicator(KlineModel klineModel, Canvas canvas, float defaultPadding, float rectWidth, Paint common) {
        canvas.save();
        canvas.clipRect(chartRect);
        switch (IndicatorManager.getIndicatorType()) {
            case MA: {
                maChart.drawIndicator(klineModel, canvas, defaultPadding, rectWidth, common, chartRect);
                break;
            }
            case BOLL: {
                bollChart.drawIndicator(klineModel, canvas, defaultPadding, rectWidth, common, chartRect);
                break;
            }
            default:
                break;
        }
        canvas.restore();
    }

    /**
     * Picks the candle whose values appear in the legend: in full-screen mode the entry at
     * getCount(), otherwise the model's current candle. It draws nothing if that candle is null.
     */
    public void drawLegend(KlineModel klineModel, DecimalFormat formater, Canvas canvas, float defaultPadding, float rectWidth) {
        if (klineModel == null || !klineModel.hasData()) {
            return;
        }
        IndicatorSeries indicatorSeries = null;
        if (klineModel.isFullScreen()) {
            indicatorSeries = klineModel.getKlineData(klineModel.getCount());
        } else {
            indicatorSeries = klineModel.getCurrentKline();
        }
        if (indicatorSeries == null) {
            return;
        }
        switch (IndicatorManager.getIndicatorType()) {
            case MA: {
                drawMaLegend(klineModel, formater, canvas, indicatorSeries);
                break;
            }
            case BOLL: {
                drawBollOnly(klineModel, canvas, defaultPadding, rectWidth);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hands the two spacing values through to the Bollinger renderer, which draws its own labels
     * in the title strip.
     */
    private void drawBollOnly(KlineModel klineModel, Canvas canvas, float padding, float ySpan) {
        textPaint.setTextSize(titleTextSize);
        bollChart.drawLabels(klineModel, canvas, padding, ySpan, textPaint, titleRect, chartRect);
    }

    /**
     * Writes the period label, then " MA " if any average is enabled, then "period:value" for each
     * enabled average, left to right with 16 px gaps. It reads six periods and six checks, so both
     * settings arrays must hold at least six entries.
     */
    private void drawMaLegend(KlineModel klineModel, DecimalFormat formater, Canvas canvas, IndicatorSeries indicatorSeries) {
        float[] values = new float[6];
        int[] ma = KlineIndexSettings.getMaIndexes();
        boolean[] checks = KlineIndexSettings.getMaChecks();
        for (int i = 0; i < values.length; i++) {
            values[i] = indicatorSeries.getCurrentMaValue(ma[i]);
        }
        textPaint.setTextSize(titleTextSize);
        float x = titleRect.left;
        // Centres the text in the title strip by moving up half the leftover height. For example,
        // a 30 px strip and 12 px text give a baseline at bottom - 9. The clamp below handles text
        // taller than the strip.
        float y = (float) (titleRect.bottom - (titleRect.height() - PaintUtils.getTextHeight(textPaint)) / 2);
        if (y > titleRect.bottom) {
            y = titleRect.bottom;
        }
        textPaint.setTypeface(typeface);
        textPaint.setColor(ResourceManager.getColorValue("klineMa"));
        String klineTypeLabel = klineModel.getKlineType().getLabel();
        canvas.drawText(klineTypeLabel, x, y, textPaint);
        x += textPaint.measureText(klineTypeLabel);
        boolean hasChecked = false;
        for (boolean check : checks) {
            if (check) {
                hasChecked = true;
                break;
            }
        }
        if (hasChecked) {
            textPaint.setColor(ResourceManager.getColorValue("klineMa"));
            canvas.drawText(" MA ", x, y, textPaint);
            x += textPaint.measureText(" MA ");
        }

        String[] colors = new String[]{
                "#FFFFFFFF", "#FFB544FF",
                "#FFFFA600", "#FF4DA7FF",
                "#FFD9008D", "#FF00A671",};
        String[] labels = new String[values.length];
        int colorIndex = 0;
        for (int i = 0; i < values.length; i++) {
            if (checks[i]) {

                // colorIndex counts only the enabled entries. The first one uses the theme colour,
                // and later ones take the list entry at their position among the enabled ones, so
                // at most six can fit the list.
                if (colorIndex == 0) {
                    textPaint.setColor(ResourceManager.getColorValue("klineMa"));
                } else {
                    textPaint.setColor(Color.parseColor(colors[colorIndex]));
                }
                labels[i] = String.format("%s:%s", ma[i], formater.format(values[i]));
                canvas.drawText(labels[i], x, y, textPaint);
                x += textPaint.measureText(labels[i]) + 4 * 4;
                colorIndex++;
            }
        }
        textPaint.setTypeface(typeface);
    }

    /**
     * Draws the latest sell icon with its bottom edge at y, above the candle's high. The bitmap is
     * decoded on every call and recycled right after drawing.
     */
    private void drawSellMarker(Canvas canvas, Paint paint, String bs, float x, float y) {
        // NOTE 卖出的点在上方
        RectF iconRect = new RectF(x - salePointRectWidth / 2, y - salePointRectWidth, x + salePointRectWidth / 2, y);
        Bitmap icon = BitmapFactory.decodeResource(WinnerApplication.getInstance().getContext()
                .getResources(), ResourceManager.getResourceId("klineSalePointLastSellPointDrawable"));
        canvas.drawBitmap(icon, null, iconRect, null);
        icon.recycle();
    }

    /**
     * Mirrors drawSellMarker: the buy icon hangs below y, under the candle's low.
     */
    private void drawBuyMarker(Canvas canvas, Paint paint, String bs, float x, float y) {
        RectF iconRect = new RectF(x - salePointRectWidth / 2, y, x + salePointRectWidth / 2, y + salePointRectWidth);
        Bitmap icon = BitmapFactory.decodeResource(WinnerApplication.getInstance().getContext()
                .getResources(), ResourceManager.getResourceId("klineSalePointLastBuyPointDrawable"));
        canvas.drawBitmap(icon, null, iconRect, null);
        icon.recycle();
    }

    /**
     * Changes the colour of the shared paint, so the next text drawn with it must set its own
     * colour, as drawBuyText does.
     */
    private void drawSellText(Canvas canvas, Paint paint, String bs, float x, float y) {
        paint.setColor(ResourceManager.getColorValue("klineSalePointSellColor"));
        canvas.drawText(bs, x, y, paint);
    }


    private void drawBuyText(Canvas canvas, Paint paint, String bs, float x, float y) {
        paint.setColor(ResourceManager.getColorValue("klineSalePointBuyColor"));
        canvas.drawText(bs, x, y, paint);
    }

    @Override
    public void drawMidLine(Canvas canvas, Paint gridPaint) {
        float span = chartRect.height() / (gridYs.length + 1);
        float startY = chartRect.top;
        Path midPath = new Path();
        for (int i = 1; i < gridYs.length + 1; i++) {
            gridYs[i - 1] = i * span + startY;
            midPath.moveTo(chartRect.left, gridYs[i - 1]);
            midPath.lineTo(chartRect.right, gridYs[i - 1]);
        }
        canvas.drawPath(midPath, gridPaint);
    }
}
