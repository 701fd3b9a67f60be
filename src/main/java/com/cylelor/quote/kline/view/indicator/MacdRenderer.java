/*
 * Draws the MACD sub-chart: a zero baseline, one vertical histogram line per visible bar colored
 * by sign, and DIF and DEA lines, plus a text row with the current DIFF, DEA and MACD values.
 * drawIndicator reads the range from model.getPriceArray(), using slot 0 as the maximum and slot 1
 * as the minimum, and sets the inherited matrices from their difference. It then reads per-bar
 * values from the VolumeCalc that model.getLayout() returns. Histogram lines are mapped and drawn
 * at once; DIF and DEA points are collected into lists and drawn afterwards.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.indicator.VolumeCalc;

import java.util.ArrayList;
import java.util.List;

public class MacdRenderer extends IndicatorRenderer {

    /**
     * Scratch buffer holding one line's two points; every drawColoredLine call overwrites it.
     */
    private final float[] mapBuffer = new float[4];
    private List<Float> difSegments = new ArrayList<Float>();
    private List<Float> deaSegments = new ArrayList<Float>();
    /**
     * Built once in the constructor with the theme border color. Stroke width 0 gives Android's
     * one-pixel hairline.
     */
    private Paint borderPaint;

    public MacdRenderer() {
        this.borderPaint = new Paint();
        this.borderPaint.setColor(ThemeManager.getInstance().getColor(ThemeColor.BORDER_COLOR));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(0F);
        this.borderPaint.setAntiAlias(false);
    }

    /**
     * Positive values use the up color; zero and negative values use the down color. The line runs
     * from startY - value to startY in raw coordinates and is mapped through scaleMatrix, then
     * translateMatrix. With startY 2 and value 0.5, the raw ys are 1.5 and 2.
     */
    protected void drawColoredLine(Canvas canvas, float value, float x, float startY, Paint paint) {
        if (value > 0f) {
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
        } else {
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
        }

        mapBuffer[0] = mapBuffer[2] = x;
        mapBuffer[1] = startY - value;
        mapBuffer[3] = startY;
        scaleMatrix.mapPoints(mapBuffer);
        translateMatrix.mapPoints(mapBuffer);
        canvas.drawLine(mapBuffer[0], mapBuffer[1], mapBuffer[2], mapBuffer[3], paint);
    }

    /**
     * The line marks zero at y = top + height * max / span, truncated to a whole pixel: top 0,
     * height 100, max 3 and min -1 give y 75. A span under 0.00001 is not divided by, and the line
     * goes across the vertical middle instead.
     */
    public void drawBaseline(Canvas canvas, RectF bounds, float realMax, float realMin, Paint paint) {
        float difValue = realMax - realMin;
        float y;
        if (Math.abs(difValue) < 0.00001) {
            y = bounds.top + bounds.height() / 2f;
            canvas.drawLine(bounds.left, y, bounds.right, bounds.top + bounds.height() / 2f, paint);
        } else {
            y = (int) (bounds.top + bounds.height() * (realMax - 0) / difValue);
            canvas.drawLine(bounds.left, y, bounds.right, y, paint);
        }
    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds) {
        int startIndex = model.getStartIndex();
        int endIndex = model.getEndIndex() + startIndex - 1;
        difSegments.clear();
        deaSegments.clear();
        float candleStride = candleWidth + candleSpace;

        float[] macd = model.getPriceArray();

        updateMatrices(macd[0] - macd[1], bounds);

        // The baseline is drawn first, so the histogram lines that follow paint over it.
        drawBaseline(canvas, bounds, macd[0], macd[1], this.borderPaint);

        VolumeCalc macdCalc = model.getLayout();

        float left = 0, preDif = 0, preDea = 0, dif, dea, hist;
        float startX = (candleWidth + candleSpace) / 2f;
        float x = startX;
        for (int i  = startIndex; i <= endIndex; i++) {
            hist = macdCalc.getMacd(i);
            dif = macdCalc.getDiff(i);
            dea = macdCalc.getDea(i);

            // Passing macd[0] as startY puts each bar's base at raw y max - 0. That is the same
            // raw y the DIF and DEA lines give a zero value, so bars grow from the zero line.
            drawColoredLine(canvas, hist, x, macd[0], paint);

            // With a zero span no line segments are collected, though the histogram lines above
            // are still drawn.
            if (0 != macd[0] - macd[1]) {
                if (i != startIndex) {
                    left = x - candleStride;
                    difSegments.add(left);
                    difSegments.add(macd[0] - preDif);
                    difSegments.add(x);
                    difSegments.add(macd[0] - dif);

                    deaSegments.add(left);
                    deaSegments.add(macd[0] - preDea);
                    deaSegments.add(x);
                    deaSegments.add(macd[0] - dea);
                }
            }

            // Previous values are stored for every bar, including the first, whose values start
            // the first segment.
            preDif = dif;
            preDea = dea;
            x += candleStride;
        }

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, difSegments);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        drawSegments(canvas, paint, deaSegments);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds, RectF preferredRectF) {

        String desc, value;
        // In full-screen mode the model's count is used as the index instead of the current index
        // minus one.
        int currentIndex = model.getCurrentIndex() - 1;
        if (model.isFullScreen()) {
            currentIndex = model.getCount();
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float textHeight = (float) PaintUtils.getTextHeight(paint);
        float x = preferredRectF.left;
        float y = preferredRectF.top + textHeight;

        if (bounds != null && bounds.height() > 0) {
            y = bounds.bottom - (bounds.height() - textHeight) / 2f;
            if (!(y < bounds.bottom)) {
                y = bounds.bottom;
            }
        }

        desc = formatTitle("MACD", KlineIndexSettings.getMacdIndexes());

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(desc, x, y, paint);

        float split = ZhibiaoSplitConfig.getSplitWidth();
        x += (paint.measureText(desc) + split);
        VolumeCalc macdCalc = model.getLayout();

        // ===================================DIFF
        value = "DIFF:" + CodeTable.twoDecimalFormat.format(macdCalc.getDiff(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(value, x, y, paint);
        x += (paint.measureText(value) + split);
        // ===================================DEA
        value = "DEA:" + CodeTable.twoDecimalFormat.format(macdCalc.getDea(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        canvas.drawText(value, x, y, paint);
        x += (paint.measureText(value) + split);
        // The MACD value uses the plain text color rather than an indicator color.
        value = "MACD:" + CodeTable.twoDecimalFormat.format(macdCalc.getMacd(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(value, x, y, paint);
    }
}
