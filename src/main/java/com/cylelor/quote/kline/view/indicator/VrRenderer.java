/*
 * Draws a single VR line over the visible candles, plus a label with the title and the selected
 * candle's value to three decimals. The vertical range comes from the indicator's getSmoothedValue
 * and getDeviation for the window, which serve as the upper and lower bound.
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
import com.wellebex.armo.sdk.common.indicator.UpDownRatioIndicator;
import com.wellebex.armo.sdk.common.report.CodeTable;

import java.util.ArrayList;
import java.util.List;

public class VrRenderer extends IndicatorRenderer {
    private List<Float> vrPoints = new ArrayList<Float>();

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip) {
        int startIndex = model.getStartIndex();
        int endIndex = startIndex + model.getEndIndex() - 1;
        float gap = width + startX;
        vrPoints.clear();
        UpDownRatioIndicator vr = model.getTooltip();
        float max = vr.getSmoothedValue(startIndex, endIndex);
        float min = vr.getDeviation(startIndex, endIndex);
        // A value equal to max maps to the clip top and one equal to min to the bottom. For
        // example, with max 150, min 50 and clip height 200, a value of 100 has y 50, which is
        // scaled by 2 to 100 pixels below clip.top.
        updateMatrices(max - min, clip);

        float x = (width + startX) / 2;
        // last is only read from the second candle on, so its initial 0 never reaches a segment.
        float last = 0;
        for (int i = startIndex; i <= endIndex; ++i) {
            float val = vr.getValue(i);
            // Zero values are not skipped here, so the line stays continuous.
            if (i != startIndex) {
                vrPoints.add(x - gap);
                vrPoints.add(max - last);
                vrPoints.add(x);
                vrPoints.add(max - val);
            }
            last = val;
            x += gap;
        }
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, vrPoints);
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip, RectF rect) {
        // Labels use the candle before getCurrentIndex, or the last candle in full-screen mode.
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

        int[] params = KlineIndexSettings.getVrIndexes();
        String title = formatTitle("VR", params);
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.CHAR_COLOR));
        canvas.drawText(title, x, y, paint);
        float split = ZhibiaoSplitConfig.getSplitWidth();
        x = paint.measureText(title) + split + x;

        UpDownRatioIndicator vr = model.getTooltip();
        // Uses three decimals, where the other panes use two.
        title = "VR:" + CodeTable.threeDecimalFormat.format(vr.getValue(index));
        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(title, x, y, paint);
    }
}
