/*
 * Draws a popup beside the highlighted point of a yield line chart, showing that point's date,
 * benchmark yield and product yield. setChart must be called before drawing, because both offset
 * computations read the chart's width and height.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.chart;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.pages.incometrend.model.YieldLineChartItem;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.NewMarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class YieldMarkerView extends NewMarkerView {

    private static final String TAG = YieldMarkerView.class.getSimpleName();

    // 偏移量，避免markerView覆盖在点上
    private int offsetPx = 0;

    private TextView dateText;

    private TextView lineOneText;

    private TextView lineTwoText;

    private LineChart chart;

    public YieldMarkerView(Context context) {
        super(context, R.layout.custom_yield_line_chart_marker_view);
        dateText = (TextView) findViewById(R.id.tv_date);
        lineOneText = (TextView) findViewById(R.id.tv_line_one_data);
        lineTwoText = (TextView) findViewById(R.id.tv_line_two_data);
        // 2 dp in pixels with integer math: a densityDpi of 480 gives 2 * 480 / 160 = 6.
        offsetPx = 2 * getResources().getDisplayMetrics().densityDpi / 160;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        return new MPPointF(computeOffsetX(posX), computeOffsetY(posY));
    }

    private float computeOffsetX(float posX) {
        float offsetX = offsetPx;
        int chartWidth = chart.getWidth();
        int viewWidth = this.getWidth();

        // 往左显示
        if (posX > chartWidth - viewWidth - offsetPx) {
            offsetX = 0 - viewWidth - offsetPx;
        }

        return offsetX;
    }

    private float computeOffsetY(float posY) {
        float offsetY = 0f;
        int chartHeight = chart.getHeight();
        int viewHeight = this.getHeight();

        // Near the bottom the marker is drawn wholly above the point, near the top its top edge
        // sits at the point, and otherwise it is centred on the point; viewHeight / 2 is integer
        // division.
        if (posY > chartHeight - viewHeight / 2) {
            offsetY = 0 - viewHeight;
        } else if (posY < viewHeight / 2) {
            offsetY = 0f;
        } else {
            offsetY = 0 - getHeight() / 2;
        }

        return offsetY;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // Each entry's data must be a YieldLineChartItem; on a cast or formatting failure the
            // error is only logged and the labels keep their previous text.
            YieldLineChartItem item = (YieldLineChartItem) e.getData();
            dateText.setText(item.getDate());
            lineOneText.setText(item.getBenchmarkName() + ": " + FormatUtils.formatPercentWithSymbol(item.getBenchmark()));
            lineTwoText.setText(item.getName() + ": " + FormatUtils.formatPercentWithSymbol(item.getYield()));
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    public void setChart(LineChart chart) {
        this.chart = chart;
    }
}
