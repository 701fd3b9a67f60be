/*
 * Turns a chart axis position into a label from a fixed list, using the truncated int value as the
 * list index.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.List;

public class LabelAxisFormatter implements AxisValueFormatter {

    private int count;
    private List<String> labels;

    public LabelAxisFormatter(List<String> labels) {
        this.labels = labels;
        count = labels.size();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int time = (int) value;

        // 最后一个标签不显示
        if (time < 0 || time > (count - 2))
            return "";
        return labels.get(time);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
