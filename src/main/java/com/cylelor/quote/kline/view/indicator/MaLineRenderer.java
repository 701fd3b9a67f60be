/*
 * Draws up to six moving-average lines over the main chart and no text. For each visible bar it
 * reads six values from model.getIndicatorValues and links each value to the same slot of the
 * previous bar as one segment. It skips the link when either end is zero. The vertical span is
 * model.getLastPrice() minus model.getHighPrice(), and it is passed to the inherited
 * updateMatrices. Only the series whose visibility flag is set are drawn, each in a color chosen
 * by how many visible series came before it.
 */
package com.cylelor.quote.kline.view.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylelor.quote.kline.model.KlineModel;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class MaLineRenderer extends IndicatorRenderer {

    /**
     * One list per average, reused across calls and cleared on each draw. Each list holds x1, y1,
     * x2, y2 groups in raw coordinates.
     */
    private List<Float> ma1Segments = new ArrayList<Float>();
    private List<Float> ma2Segments = new ArrayList<Float>();
    private List<Float> ma3Segments = new ArrayList<Float>();
    private List<Float> ma4Segments = new ArrayList<Float>();
    private List<Float> ma5Segments = new ArrayList<Float>();
    private List<Float> ma6Segments = new ArrayList<Float>();

    public MaLineRenderer() {
    }

    @Override
    public void drawLabels(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds, RectF preferredRectF) {
        // 主图指标不需要绘制文字
    }

    @Override
    public void drawIndicator(KlineModel model, Canvas canvas, float candleWidth, float candleSpace, Paint paint, RectF bounds) {
        // left下标起始点位置
        int startIndex = model.getStartIndex();
        // right下标终止点位置
        int endIndex = model.getEndIndex() + startIndex - 1;
        this.ma1Segments.clear();
        ma2Segments.clear();
        ma3Segments.clear();
        this.ma4Segments.clear();
        ma5Segments.clear();
        ma6Segments.clear();
        float candleStride = candleWidth + candleSpace;

        // 前一个周期值，分别是:ma1-ma6
        float[] previousValues = new float[6];

        double maxPrice = model.getLastPrice();
        double minPrice = model.getHighPrice();
        double maxArea = maxPrice - minPrice;

        // Each y below is maxPrice minus the average, computed in double and then cast to float,
        // so an average equal to maxPrice lands at raw y 0.
        updateMatrices((float) maxArea, bounds);

        float left = 0, right = 0;
        float startX = (candleWidth + candleSpace) / 2f;
        float x = startX;
        for (int i  = startIndex; i <= endIndex; i++) {
            // The returned array needs at least six slots, one per average, read by position.
            float[] values = model.getIndicatorValues(i);
            if (i != startIndex) {
                left = x - candleStride;
                right = x;
                // A zero at either end counts as no value. If MA1 is 0 at bar 10 and 12.5 at bar
                // 11, no segment joins them and that line begins at bar 11.
                if (previousValues[0] != 0 && values[0] != 0) {
                    this.ma1Segments.add(left);
                    this.ma1Segments.add((float) (maxPrice - previousValues[0]));
                    this.ma1Segments.add(right);
                    this.ma1Segments.add((float) (maxPrice - values[0]));
                }

                if (previousValues[1] != 0 && values[1] != 0) {
                    ma2Segments.add(left);
                    ma2Segments.add((float) (maxPrice - previousValues[1]));
                    ma2Segments.add(right);
                    ma2Segments.add((float) (maxPrice - values[1]));
                }

                if (previousValues[2] != 0 && values[2] != 0) {
                    ma3Segments.add(left);
                    ma3Segments.add((float) (maxPrice - previousValues[2]));
                    ma3Segments.add(right);
                    ma3Segments.add((float) (maxPrice - values[2]));
                }

                if (previousValues[3] != 0 && values[3] != 0) {
                    this.ma4Segments.add(left);
                    this.ma4Segments.add((float) (maxPrice - previousValues[3]));
                    this.ma4Segments.add(right);
                    this.ma4Segments.add((float) (maxPrice - values[3]));
                }

                if (previousValues[4] != 0 && values[4] != 0) {
                    ma5Segments.add(left);
                    ma5Segments.add((float) (maxPrice - previousValues[4]));
                    ma5Segments.add(right);
                    ma5Segments.add((float) (maxPrice - values[4]));
                }

                if (previousValues[5] != 0 && values[5] != 0) {
                    ma6Segments.add(left);
                    ma6Segments.add((float) (maxPrice - previousValues[5]));
                    ma6Segments.add(right);
                    ma6Segments.add((float) (maxPrice - values[5]));
                }
            }

            // Every slot is copied on each bar, zeros included, so a zero here also suppresses the
            // segment to the next bar.
            previousValues[0] = values[0];
            previousValues[1] = values[1];
            previousValues[2] = values[2];
            previousValues[3] = values[3];
            previousValues[4] = values[4];
            previousValues[5] = values[5];

            x += candleStride;
        }

        List<List<Float>> segmentArray = new ArrayList<List<Float>>();
        segmentArray.add(this.ma1Segments);
        segmentArray.add(ma2Segments);
        segmentArray.add(ma3Segments);
        segmentArray.add(this.ma4Segments);
        segmentArray.add(ma5Segments);
        segmentArray.add(ma6Segments);

        // The flags array must have at least six entries, read in the same order as segmentArray.
        boolean[] showMA = model.getVisibilityFlags();

        String[] colors = new String[]{
                "#FFFFFFFF", "#FFB544FF", "#FFFFA600",
                "#FF4DA7FF", "#FFD9008D", "#FF00A671"};
        // index counts the series already drawn, not the series number. With only MA2 and MA4
        // visible, MA2 gets the klineMa resource color and MA4 gets colors[1].
        int index = 0;
        for (int i = 0; i < 6; i++) {
            if (showMA[i]) {
                if (index == 0) {
                    paint.setColor(ResourceManager.getColorValue("klineMa"));
                } else {
                    paint.setColor(Color.parseColor(colors[index]));
                }
                drawSegments(canvas, paint, segmentArray.get(i));
                index++;
            }
        }
    }
}
