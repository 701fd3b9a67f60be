/*
 * Draws PSY and PSYMA as two lines over the visible bars and writes a title row with both current
 * values, read from the BollCalc that model.getLegend() returns. The top of the range is the
 * larger of the calculator's two maxima. The bottom is found here by scanning both series bar by
 * bar. The difference goes to the inherited updateMatrices, and every raw y is measured down from
 * the top.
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
import com.wellebex.armo.sdk.common.indicator.BollCalc;

import java.util.ArrayList;
import java.util.List;

public class PsyRenderer extends IndicatorRenderer {

    private List<Float> psySegments = new ArrayList<Float>();
    private List<Float> psymaSegments = new ArrayList<Float>();

    public PsyRenderer() {

    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds) {
        int startIndex = model.getStartIndex();
        int endIndex = model.getEndIndex() + startIndex - 1;

        BollCalc psyCalc = model.getLegend();
        psySegments.clear();
        psymaSegments.clear();
        float candleStride = candleWidth + candleSpace;

        // With PSY ranging from 40 to 70 and PSYMA from 50 to 60 over the window, the top is 70,
        // the scan below finds 40, and the span is 30.
        float maxArea = Math.max(psyCalc.getPsyMaMax(startIndex, endIndex), psyCalc.getPsyMax(startIndex, endIndex));
        // Starting the scan at the top keeps the minimum at or below it, so the span is never
        // negative.
        float minArea = maxArea;
        for (int i = startIndex; i <= endIndex; i++) {
            minArea = Math.min(minArea, Math.min(psyCalc.getPsy(i), psyCalc.getPsyMa(i)));
        }

        updateMatrices(maxArea - minArea, bounds);

        // prePsy and prePsyma carry the previous bar's values into the start point of the next
        // segment.
        float left = 0, right = 0, prePsy = 0, prePsyma = 0, psy, psyma;
        float startX = (candleWidth + candleSpace) / 2f;
        float x = startX;
        for (int i  = startIndex; i <= endIndex; i++) {
            psy = psyCalc.getPsy(i);
            psyma = psyCalc.getPsyMa(i);
            // The first bar only seeds the previous values, so n bars produce n-1 segments per
            // line.
            if (i != startIndex) {
                left = x - candleStride;
                right = x;
                psySegments.add(left);
                psySegments.add(maxArea - prePsy);
                psySegments.add(right);
                psySegments.add(maxArea - psy);

                psymaSegments.add(left);
                psymaSegments.add(maxArea - prePsyma);
                psymaSegments.add(right);
                psymaSegments.add(maxArea - psyma);
            }
            prePsy = psy;
            prePsyma = psyma;
            x += candleStride;
        }

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, psySegments);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        drawSegments(canvas, paint, psymaSegments);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds, RectF preferredRectF) {

        String desc, value;
        // Uses the model's count in full-screen mode, otherwise the current index minus one; the
        // same index feeds both values.
        int currentIndex = model.getCurrentIndex() - 1;
        if (model.isFullScreen()) {
            currentIndex = model.getCount();
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float textHeight = (float) PaintUtils.getTextHeight(paint);
        float x = preferredRectF.left;
        float y = preferredRectF.top + textHeight;
        // The baseline roughly centres the text in the bounds; when the text is taller than the
        // bounds, y is clamped to the bottom edge.
        if (bounds != null && bounds.height() > 0) {
            y = bounds.bottom - (bounds.height() - textHeight) / 2f;
            if (!(y < bounds.bottom)) {
                y = bounds.bottom;
            }
        }

        desc = formatTitle("PSY", KlineIndexSettings.getPsyIndexes());

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(desc, x, y, paint);

        float split = ZhibiaoSplitConfig.getSplitWidth();
        x += (paint.measureText(desc) + split);

        BollCalc psyCalc = model.getLegend();

        // =================================现价PSY
        value = "PSY:" + CodeTable.twoDecimalFormat.format(psyCalc.getPsy(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(value, x, y, paint);
        // The PSYMA label starts after the measured width of the PSY label plus the configured
        // gap.
        x += (paint.measureText(value) + split);
        // =================================现价PSYMA
        value = "PSYMA:" + CodeTable.twoDecimalFormat.format(psyCalc.getPsyMa(currentIndex));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_1));
        canvas.drawText(value, x, y, paint);
    }
}
