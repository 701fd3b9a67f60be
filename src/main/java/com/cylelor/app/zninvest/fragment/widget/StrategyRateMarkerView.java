/*
 * Chart marker that shows a highlighted line-chart point's name, time and rate percentage, and
 * shifts itself so it stays inside the chart. refreshContent reads the StrategyDetailRate attached
 * to the entry as its data. getXOffset and getYOffset pick an offset from the chart width given to
 * the constructor and the marker's own size.
 */
package com.cylelor.app.zninvest.fragment.widget;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.TextView;

import com.cylelor.app.zninvest.fragment.model.StrategyDetailRate;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

public class StrategyRateMarkerView extends MarkerView {
    private TextView tvContent;
    private LineChart chart;
    private DecimalFormat decimalFormat;

    private static final String TAG = StrategyRateMarkerView.class.getSimpleName();

    public StrategyRateMarkerView(Context context, LineChart chart) {
        super(context, R.layout.zn_invest_line_chart_marker);

        this.chart = chart;
        tvContent = (TextView) findViewById(R.id.tvContent);
        // Groups thousands and keeps up to two decimals, so 12345.678 prints as 12,345.68.
        decimalFormat = new DecimalFormat("##,###.##");
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // A ClassCastException or NullPointerException from data that is not a
            // StrategyDetailRate is only logged below, and the text keeps its previous content.
            StrategyDetailRate strategyDetailsRate = (StrategyDetailRate) e.getData();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(strategyDetailsRate.getName());
            builder.append("\n");
            builder.append(strategyDetailsRate.getTime());
            builder.append("\n");
            builder.append(decimalFormat.format(strategyDetailsRate.getPercentOfRate()) + "%");
            tvContent.setText(builder);
        } catch (Exception exc) {
            Log.e(TAG, exc.getMessage());
        }
    }

    @Override
    public int getXOffset(float xpos) {
        int chartWidth = chart.getWidth();

        // Example: a marker 100 wide on a chart 500 wide at xpos 460 has its right edge at 510,
        // which is past 500, so the marker shifts a full width left and ends at the point.
        float curWidth = xpos + getWidth() / 2; //计算marker view在chart中的右端在chart中的位置

        if (Float.compare(curWidth, chartWidth) > 0) {
            //右边出界
            return 0 - getWidth();
        }

        // Example: at xpos 30 the left edge is -20, which is below 0, so offset 0 puts the
        // marker's left edge on the point.
        curWidth = xpos - getWidth() / 2;

        if (Float.compare(curWidth, 0) < 0) {
            //左边出界
            return 0;
        }

        // Centers the marker on the point, and because getWidth() / 2 is integer division, an odd
        // width rounds down.
        return 0 - getWidth() / 2; //正常
    }

    @Override
    public int getYOffset(float ypos) {
        //top出界
        if (Float.compare(ypos - getHeight(), 0) < 0) {
            // When the marker is too close to the top, offset 0 draws it below the point instead
            // of above it.
            return 0;
        }
        return 0 - getHeight();
    }

}
