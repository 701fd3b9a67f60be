/*
 * Base for the indicator panes of a candlestick chart. Each subclass builds line segments in value
 * space, where y is max minus value, and passes them to drawSegments, which maps them into the
 * clip rectangle through two matrices set by updateMatrices. The matrices are static, so every
 * renderer instance shares them, and updateMatrices must run for the current clip before a
 * renderer draws its segments.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.util.FloatListUtils;
import com.cylelor.quote.kline.model.KlineModel;

import java.util.List;

public abstract class IndicatorRenderer {
    /** 缩放矩阵（竖直方向） */
    protected static Matrix scaleMatrix = new Matrix();
    /** 移动矩阵（竖直方向） */
    protected static Matrix translateMatrix = new Matrix();

    public abstract void drawIndicator(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip);
    public abstract void drawLabels(KlineModel model, Canvas canvas, float startX, float width, Paint paint, RectF clip, RectF rect);

    protected String formatTitle(String name, int[] params) {
        // Yields the name followed by the comma-separated params in parentheses: "RSI" with {6,
        // 12, 24} gives "RSI(6,12,24)", and an empty array gives "RSI()".
        String ret = new StringBuilder()
                .append(name).append("(").toString();
        int size = params.length;
        for (int i = 0; i < size; ++i) {
            ret += params[i];
            ret += i == size - 1 ? "" : ",";
        }
        ret += ")";
        return ret;
    }

    /**
     * @brief 更新缩放和移动矩阵
     *
     * @param newMax 最大值
     * @param clip   剪切
     */
    protected void updateMatrices(float newMax, RectF clip){
        translateMatrix.reset();
        translateMatrix.setTranslate(0, clip.top);
        scaleMatrix.reset();
        // Expects newMax > 0; the factor stretches a value-space span of newMax onto the full clip
        // height.
        scaleMatrix.setScale(1, clip.height() / newMax);
    }

    protected void drawSegments(Canvas canvas, Paint paint, List<Float> pts) {
        // Canvas.drawLines needs four floats (x0, y0, x1, y1) per segment, so an empty list or one
        // with a partial segment draws nothing.
        if (pts.size() > 0 && pts.size() % 4 == 0) {
            float[] tmp = FloatListUtils.toFloatArray(pts);
            drawMappedLines(tmp, canvas, paint);
        }
    }

    protected void drawMappedLines(float[] pts, Canvas canvas, Paint paint){
        // Scaling must come before translating, otherwise clip.top would be scaled as well;
        // mapPoints overwrites pts in place.
        scaleMatrix.mapPoints(pts);
        translateMatrix.mapPoints(pts);
        canvas.drawLines(pts, paint);
    }

}
