/*
 * Volume pane with bars and two moving-average lines of volume. drawIndicator sets one vertical
 * scale as the larger of the averages' maximum and the model's scale. It then draws the bars
 * through the static drawVolumeBars, and the short and long average lines through the base-class
 * matrices. The bars use their own static matrices, so other renderers can call drawVolumeBars, as
 * VolumeAxisRenderer does, without touching the base matrices. The label row shows the current
 * volume and both averages.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.indicator.MovingAverageIndicator;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class VolumeMaRenderer extends IndicatorRenderer {

    private List<Float> ma1Points = new ArrayList<Float>();
    private List<Float> ma2Points = new ArrayList<Float>();
    /**
     * Paint held by this renderer for the bars; its colour and style are rewritten for every bar.
     */
    private Paint paint;

    /** 缩放矩阵（竖直方向） */
    private static Matrix scaleMatrix2 = new Matrix();
    /** 移动矩阵（竖直方向） */
    private static Matrix translateMatrix2 = new Matrix();
    /**
     * Scratch buffer for one bar's left, top, right and bottom, shared by all instances.
     */
    private static float[] rectPoints = new float[4];

    public VolumeMaRenderer(Paint paint){
        this.paint = paint;
    }


    /**
     * Returns the larger of the short and long range values the indicator gives for the window.
     */
    private float getMaxValue(MovingAverageIndicator ma, int start, int end) {
        float max = ma.getShortSmoothedValue(start, end);
        return Math.max(ma.getLongSmoothedValue(start, end), max);
    }

    /**
     * yDelta and scale are the top and bottom in value space, where y 0 is the top of the range.
     * Worked example: scale 1000, volume 250, clip top 100 and height 200 give a factor of 0.2, so
     * top = 750*0.2+100 = 250 and bottom = 1000*0.2+100 = 300, a 50-pixel bar.
     */
    private static void drawBar(float yDelta, float scale, float x, float width, Canvas canvas, Paint paint) {
        rectPoints[0] = x - width / 2;
        rectPoints[2] = x + width / 2;
        rectPoints[1] = yDelta;
        rectPoints[3] = scale;
        scaleMatrix2.mapPoints(rectPoints);
        translateMatrix2.mapPoints(rectPoints);
        canvas.drawRect(rectPoints[0], rectPoints[1], rectPoints[2], rectPoints[3], paint);
    }

    /**
     * Draws one bar per visible candle, centred in its slot, and draws nothing for a null model or
     * one without data. Colour follows the candle: an up candle gets a stroked UP_COLOR outline, a
     * down candle a filled DOWN_COLOR bar.
     */
    public static void drawVolumeBars(KlineModel klineModel, float scale, Canvas canvas, float barWidth, float interval, Paint paint, RectF clip) {
        if (klineModel != null && klineModel.hasData()) {
            int startIndex = klineModel.getStartIndex();
            int endIndex = startIndex + klineModel.getEndIndex() - 1;
            float gap = barWidth + interval;
            // The first bar's centre is half a slot in from the left.
            float x = (barWidth + interval) / 2;
            updateMatrices2(scale, clip);

            for (int i = startIndex; i <= endIndex; ++i) {
                IndicatorSeries currKlineData = klineModel.getKlineData(i);
                float open = currKlineData.getCurrentOpen();
                float close = currKlineData.getCurrentClose();
                // A zero open falls back to the previous close, so the up/down test still has a
                // reference.
                if (StringUtils2.isZero(open)) {
                    open = currKlineData.getPreviousClose();
                }
                long volume = currKlineData.getCurrentVolume();
                if (StringUtils2.isVisibleAll(klineModel.getVisibleCount())) {
                    volume = currKlineData.getCurrentVolume();
                }
                // A flat candle takes its direction from the previous candle's close; index 0 has
                // no predecessor and counts as up.
                if (close == open) {
                    if (i == 0) {
                        setBarStyle(true, paint);
                    } else {
                        if (close < currKlineData.getClose(i - 1)) {
                            setBarStyle(false, paint);
                        } else {
                            setBarStyle(true, paint);
                        }
                    }

                } else {
                    if (close > open) {
                        setBarStyle(true, paint);
                    } else {
                        setBarStyle(false, paint);
                    }
                }
                // The bottom sits at scale and the top at scale - volume, so more volume gives a
                // taller bar; a volume above scale reaches past the clip top.
                drawBar(scale - volume, scale, x, barWidth, canvas, paint);
                x += gap;
            }
        }
    }

    private static void setBarStyle(boolean isUp, Paint paint) {
        if (isUp) {
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.UP_COLOR));
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.DOWN_COLOR));
            paint.setStyle(Paint.Style.FILL);
        }
    }

    private static void updateMatrices2(float newMax, RectF clip){
        translateMatrix2.reset();
        translateMatrix2.setTranslate(0, clip.top);
        scaleMatrix2.reset();
        scaleMatrix2.setScale(1, clip.height() / newMax);
    }


    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip) {
        int startIndex = model.getStartIndex();
        int endIndex = startIndex + model.getEndIndex() - 1;
        float gap = width + startX;
        ma1Points.clear();
        ma2Points.clear();
        MovingAverageIndicator vol = model.getCrosshair();
        float max = getMaxValue(vol, startIndex, endIndex);
        // Taking the larger value keeps the bars and the average lines inside one shared range.
        float scale = Math.max(max, model.getScale());
        drawVolumeBars(model, scale, canvas, startX, width, this.paint, clip);

        // The base matrices are set after the bars, which use their own matrices, so both sets end
        // up with the same scale and clip.
        updateMatrices(scale, clip);

        float x = (width + startX) / 2;
        float ma1Last = 0;
        float ma2Last = 0;
        for (int i = startIndex; i <= endIndex; ++i) {
            float ma2Val = vol.getLongAverage(i);
            float ma1Val = vol.getShortAverage(i);
            // Unlike the RSI pane, zero averages are not skipped, so both lines run unbroken
            // across the window.
            if (i != startIndex) {
                ma1Points.add(x - gap);
                ma1Points.add(scale - ma1Last);
                ma1Points.add(x);
                ma1Points.add(scale - ma1Val);

                ma2Points.add(x - gap);
                ma2Points.add(scale - ma2Last);
                ma2Points.add(x);
                ma2Points.add(scale - ma2Val);
            }
            ma1Last = ma1Val;
            ma2Last = ma2Val;
            x += gap;
        }
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, ma1Points);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        drawSegments(canvas, paint, ma2Points);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip, RectF rect) {
        // Reads the candle at getCurrentIndex - 1, or the last candle when full screen.
        int index = model.getCurrentIndex() - 1;
        if (model.isFullScreen()) {
            index = model.getCount() - 1;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        float textHeight = (float) PaintUtils.getTextHeight(paint);
        float x = rect.left;
        float y = rect.top + textHeight;
        float maxTextY;
        if (clip != null && clip.height() > 0) {
            maxTextY = clip.bottom - (clip.height() - textHeight) / 2;
            y = (maxTextY < clip.bottom) ? maxTextY : clip.bottom;
        }

        IndicatorSeries klineData = model.getKlineData(index);

        // maPeriods[0] labels the short average and maPeriods[1] the long one.
        int[] maPeriods = KlineIndexSettings.getVolhsIndexes();
        long volume = klineData.getCurrentVolume();
        if (StringUtils2.isVisibleAll(model.getVisibleCount())) {
            volume = klineData.getCurrentVolume();
        }
        String title = "VOL:" + StringUtils2.formatNumber(volume + "", 2);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(title, x, y, paint);
        float split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        MovingAverageIndicator volIndicator = model.getCrosshair();
        title = "MA" + maPeriods[0] + ":" + StringUtils2.formatNumber(volIndicator.getShortAverage(index) + "", 2);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(title, x, y, paint);
        split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        title = "MA" + maPeriods[1] + ":" + StringUtils2.formatNumber(volIndicator.getLongAverage(index) + "", 2);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        canvas.drawText(title, x, y, paint);
    }
}
