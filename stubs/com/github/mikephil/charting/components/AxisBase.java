/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/** Axis settings as the chart keeps them. */
public class AxisBase {
    private boolean enabled = true;
    private AxisValueFormatter valueFormatter;
    private float axisMaxValue;
    private float axisMinValue;
    private int labelCount;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setValueFormatter(AxisValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }
    public AxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setAxisMaxValue(float max) { this.axisMaxValue = max; }
    public float getAxisMaxValue() { return axisMaxValue; }
    public void setAxisMinValue(float min) { this.axisMinValue = min; }
    public float getAxisMinValue() { return axisMinValue; }
    /**
     * The force flag is ignored here. MPAndroidChart keeps it so that exactly that many labels are
     * drawn.
     */
    public void setLabelCount(int count, boolean force) { this.labelCount = count; }
    public int getLabelCount() { return labelCount; }
    /**
     * These setters are empty in this stub. In MPAndroidChart they store drawing settings.
     */
    public void setDrawAxisLine(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { }
    public void setDrawLabels(boolean enabled) { }
    public void setGridLineWidth(float width) { }
    public void setGridColor(int color) { }
    public void setAxisLineWidth(float width) { }
    public void setAxisLineColor(int color) { }
    public void setTextSize(float size) { }
    public void setTextColor(int color) { }
    public void setGranularityEnabled(boolean enabled) { }
}
