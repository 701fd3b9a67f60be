/*
 * Draws the KDJ sub-chart. drawIndicator reads the K, D and J value of every visible bar from the
 * model's MaCalc, sets the inherited matrices from the value span, joins neighbouring bars into
 * line segments and strokes the three series in the theme's first three indicator colors.
 * drawLabels writes one row of text: a title built from the settings, then the K, D and J values
 * at the model's current index, in the same colors. The three segment lists are fields reused
 * across calls and cleared at the start of every drawIndicator.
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
import com.wellebex.armo.sdk.common.indicator.MaCalc;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ指标绘制器
 */
public class KdjRenderer extends IndicatorRenderer {

    /**
     * Each list holds flat groups of four floats (x1, y1, x2, y2), one group per segment between
     * neighbouring bars, in raw coordinates before the matrices apply.
     */
    private List<Float> kSegments = new ArrayList<Float>();
    private List<Float> dSegments = new ArrayList<Float>();
    private List<Float> jSegments = new ArrayList<Float>();

    public KdjRenderer() {
    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds) {
        int startIndex = model.getStartIndex();
        // The model's end value is used as the number of visible bars: start 10 and end value 50
        // give a last index of 59, and the loop below includes it.
        int endIndex = model.getEndIndex() + startIndex - 1;
        kSegments.clear();
        dSegments.clear();
        jSegments.clear();
        float candleStride = candleWidth + candleSpace;
        MaCalc kdjCalc = model.getRenderer();
        KlineIndexSettings.getKdjIndexes();

        // The span runs from the calculator's max to its min over the window. Every y below is
        // measured down from maxK, so maxK sits at raw y 0 and larger values get smaller y.
        float maxK = kdjCalc.getMax(startIndex, endIndex);
        float minJ = kdjCalc.getMin(startIndex, endIndex);
        float maxArea = maxK - minJ;

        updateMatrices(maxArea, bounds);

        float left = 0, right = 0, prevK = 0, prevD = 0, prevJ = 0;
        // Points sit at the centre of each slot: width 8 and space 2 give a stride of 10 and x
        // values 5, 15, 25.
        float startX = (candleWidth + candleSpace) / 2f;
        float x = startX;
        float kValue, dValue, jValue;
        for (int i  = startIndex; i <= endIndex; i++) {
            kValue = kdjCalc.getK(i);
            dValue = kdjCalc.getD(i);
            jValue = kdjCalc.getJ(i);
            // The first bar has no predecessor, so n visible bars give n-1 segments and a single
            // bar draws nothing.
            if (i != startIndex) {
                left = x - candleStride;
                right = x;
                kSegments.add(left);
                kSegments.add(maxK - prevK);
                kSegments.add(right);
                kSegments.add(maxK - kValue);

                dSegments.add(left);
                dSegments.add(maxK - prevD);
                dSegments.add(right);
                dSegments.add(maxK - dValue);

                jSegments.add(left);
                jSegments.add(maxK - prevJ);
                jSegments.add(right);
                jSegments.add(maxK - jValue);
            }
            prevK = kValue;
            prevD = dValue;
            prevJ = jValue;
            x += candleStride;
        }

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, kSegments);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        drawSegments(canvas, paint, dSegments);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_2));
        drawSegments(canvas, paint, jSegments);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds, RectF preferredRectF) {

        String desc, value;
        // In full-screen mode the model's count replaces the current index minus one.
        int currentIndex = model.getCurrentIndex() - 1;
        if (model.isFullScreen()) {
            currentIndex = model.getCount();
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float textHeight = (float) PaintUtils.getTextHeight(paint);
        float x = preferredRectF.left;
        float y = preferredRectF.top + textHeight;
        // With usable bounds the baseline roughly centres the text: bottom 140, height 40 and text
        // height 12 give y = 140 - 14 = 126. If the text is taller than the bounds, or y is NaN,
        // the negated comparison pins y to the bottom.
        if (bounds != null && bounds.height() > 0) {
            y = bounds.bottom - (bounds.height() - textHeight) / 2.0f;
            if (!(y < bounds.bottom)) {
                y = bounds.bottom;
            }
        }
        desc = formatTitle("KDJ", KlineIndexSettings.getKdjIndexes());

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(desc, x, y, paint);

        float split = ZhibiaoSplitConfig.getSplitWidth();
        // Each label starts after the measured width of the previous one plus the configured gap,
        // so the row reads left to right.
        x += (paint.measureText(desc) + split);
        MaCalc kdjCalc = model.getRenderer();

        // ===================================K值
        value = "K:" + CodeTable.twoDecimalFormat.format(kdjCalc.getK(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(value, x, y, paint);
        x += (paint.measureText(value) + split);

        value = "D:" + CodeTable.twoDecimalFormat.format(kdjCalc.getD(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        canvas.drawText(value, x, y, paint);
        x += (paint.measureText(value) + split);

        value = "J:" + CodeTable.twoDecimalFormat.format(kdjCalc.getJ(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_2));
        canvas.drawText(value, x, y, paint);
    }
}
