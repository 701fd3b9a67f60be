/*
 * Draws three RSI lines over the visible candles, one for each period from
 * KlineIndexSettings.getRsiIndexes, plus a label row with the title and each line's value at the
 * selected candle. drawIndicator first takes a single vertical range across all three series. It
 * then builds four-float segments for each series and hands each list to drawSegments in its own
 * theme colour. The point lists belong to the instance and are cleared at the start of every draw.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.quote.kline.model.KlineIndexSettings;
import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.indicator.FlowRatioIndicator;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.ArrayList;
import java.util.List;

public class RsiRenderer extends IndicatorRenderer {

    private List<Float> rsi1Points = new ArrayList<Float>();
    private List<Float> rsi2Points = new ArrayList<Float>();
    private List<Float> rsi3Points = new ArrayList<Float>();

    /**
     * Folds the getDeviation result of each of the three periods into min, giving the lower bound
     * of the vertical range.
     */
    private float minRsi(int startIndex, int endIndex, float min, FlowRatioIndicator rsi, int[] params) {
        float thisMin = Math.min(rsi.getDeviation(params[0], startIndex, endIndex), min);
        thisMin = Math.min(rsi.getDeviation(params[1], startIndex, endIndex), thisMin);
        thisMin = Math.min(rsi.getDeviation(params[2], startIndex, endIndex), thisMin);
        return thisMin;
    }

    /**
     * Same fold as minRsi but over getSmoothedValue, giving the upper bound; both read
     * params[0..2], so params needs at least three entries.
     */
    private float maxRsi(int startIndex, int endIndex, float max, FlowRatioIndicator rsi, int[] params) {
        float thisMax = Math.max(rsi.getSmoothedValue(params[0], startIndex, endIndex), max);
        thisMax = Math.max(rsi.getSmoothedValue(params[1], startIndex, endIndex), thisMax);
        thisMax = Math.max(rsi.getSmoothedValue(params[2], startIndex, endIndex), thisMax);
        return thisMax;
    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip) {
        // 计算范围内指标的最大最小值
        int startIndex = model.getStartIndex();
        // The visible window is inclusive, from startIndex through startIndex + getEndIndex() - 1.
        int endIndex = startIndex + model.getEndIndex() - 1;
        rsi1Points.clear();
        rsi2Points.clear();
        rsi3Points.clear();
        // Horizontal distance from one candle centre to the next.
        float gap = width + startX;
        FlowRatioIndicator rsi = model.getGrid();
        int[] params = KlineIndexSettings.getRsiIndexes();
        // Seeding the max fold with 0 keeps max at or above 0; the Float.MAX_VALUE seed for min is
        // replaced by any real value.
        float max = maxRsi(startIndex, endIndex, 0.0f, rsi, params);
        float min = minRsi(startIndex, endIndex, Float.MAX_VALUE, rsi, params);
        // Worked example: max 80 and min 20 on a clip with top 0 and height 120 give a scale of 2,
        // so a value of 80 (y 0) lands at the top and a value of 20 (y 60) lands at 120, the
        // bottom.
        updateMatrices(max - min, clip);

        // x starts at the centre of the first slot, half a gap in from the left edge.
        float x = (width + startX) / 2;
        float lastRsi1 = 0;
        float lastRsi2 = 0;
        float lastRsi3 = 0;
        for (int i = startIndex; i <= endIndex; ++i) {
            float rsi1 = rsi.getValue(params[0], i);
            float rsi2 = rsi.getValue(params[1], i);
            float rsi3 = rsi.getValue(params[2], i);
            // The first candle only records its values; each later candle adds a segment from the
            // previous centre to its own.
            if (i != startIndex) {
                // A value of exactly 0 at either end counts as absent and leaves a gap in that
                // line rather than a drop to zero.
                if (0.0f != lastRsi1 && 0.0f != rsi1) {
                    rsi1Points.add(x - gap);
                    rsi1Points.add(max - lastRsi1);
                    rsi1Points.add(x);
                    rsi1Points.add(max - rsi1);
                }
                if (0.0f != lastRsi2 && 0.0f != rsi2) {
                    rsi2Points.add(x - gap);
                    rsi2Points.add(max - lastRsi2);
                    rsi2Points.add(x);
                    rsi2Points.add(max - rsi2);
                }
                if (0.0f != lastRsi3 && 0.0f != rsi3) {
                    rsi3Points.add(x - gap);
                    rsi3Points.add(max - lastRsi3);
                    rsi3Points.add(x);
                    rsi3Points.add(max - rsi3);
                }
            }
            lastRsi1 = rsi1;
            lastRsi2 = rsi2;
            lastRsi3 = rsi3;
            x += gap;
        }

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, rsi1Points);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        drawSegments(canvas, paint, rsi2Points);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_2));
        drawSegments(canvas, paint, rsi3Points);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip, RectF rect) {
        // Labels show the candle before getCurrentIndex, or the last candle in full-screen mode.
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
            // Centres the text vertically: with a clip from 0 to 40 and textHeight 12, the
            // baseline is 40 - 14 = 26. If the text is taller than the clip, the result passes
            // clip.bottom and is clamped to it.
            maxTextY = clip.bottom - (clip.height() - textHeight) / 2;
            y = (maxTextY < clip.bottom) ? maxTextY : clip.bottom;
        }

        int[] params = KlineIndexSettings.getRsiIndexes();
        String title = formatTitle("RSI", params);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(title, x, y, paint);
        // Each label starts after the previous text's width plus the configured split gap.
        float split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        FlowRatioIndicator rsi = model.getGrid();
        title = "RSI" + params[0] + ":" + CodeTable.twoDecimalFormat.format(rsi.getValue(params[0], index));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(title, x, y, paint);
        split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        title = "RSI" + params[1] + ":" + CodeTable.twoDecimalFormat.format(rsi.getValue(params[1], index));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        canvas.drawText(title, x, y, paint);
        split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        title = "RSI" + params[2] + ":" + CodeTable.twoDecimalFormat.format(rsi.getValue(params[2], index));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_2));
        canvas.drawText(title, x, y, paint);
    }
}
