/*
 * Draws one OBV line for the visible bars from the CciCalc that model.getAxis() returns, plus one
 * text label with the value at the current index. The span passed to the inherited updateMatrices
 * is the calculator's max minus its min over the window. Each point's raw y is maxObv minus its
 * value.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.quote.kline.util.PaintUtils;
import com.cylelor.utilities.theme.ThemeColor;
import com.cylelor.utilities.theme.ThemeManager;
import com.wellebex.armo.sdk.common.indicator.CciCalc;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ObvRenderer extends IndicatorRenderer {

    /**
     * Reused across calls and cleared on each draw. It holds x1, y1, x2, y2 groups, one per pair
     * of neighbouring bars.
     */
    private List<Float> obvSegments = new ArrayList<Float>();

    public ObvRenderer() {
    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds) {
        int startIndex = model.getStartIndex();
        // The end value acts as a count of visible bars: start 0 and 30 give indexes 0 to 29.
        int endIndex = model.getEndIndex() + startIndex - 1;
        float candleStride = candleWidth + candleSpace;
        obvSegments.clear();

        CciCalc obvCalc = model.getAxis();

        float maxObv = obvCalc.getMax(startIndex, endIndex);
        float maxArea = maxObv - obvCalc.getMin(startIndex, endIndex);
        updateMatrices(maxArea, bounds);

        float left = 0, right = 0;
        float startX = (candleWidth + candleSpace) / 2f;
        float x = startX;
        float obv;
        float preObv = 0;
        for (int i  = startIndex; i <= endIndex; i++) {
            obv = obvCalc.getObv(i);
            // Skipped on the first bar, so a one-bar window leaves the list empty and nothing is
            // drawn.
            if (i != startIndex) {
                left = x - candleStride;
                right = x;
                obvSegments.add(left);
                obvSegments.add(maxObv - preObv);
                obvSegments.add(right);
                obvSegments.add(maxObv - obv);
            }
            preObv = obv;
            x += candleStride;
        }

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        drawSegments(canvas, paint, obvSegments);

    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds, RectF preferredRectF) {

        String desc, value;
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

        // There is no settings title or gap here; prefix and value are drawn as one string in the
        // first indicator color.
        desc = "OBV:";

        CciCalc obvCalc = model.getAxis();
        value = StringUtils2.formatNumber(String.valueOf(obvCalc.getObv(currentIndex)), 2);

        paint.setColor(ThemeManager.getInstance().getColor(ThemeColor.ZHIBIAO_COLOR_0));
        canvas.drawText(desc + value, x, y, paint);
    }
}
