/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.components;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.MPPointF;

/** The fork's marker that places itself by an offset point. */
public class NewMarkerView extends MarkerView {
    private MPPointF offset = new MPPointF(0, 0);
    private LineChart chartView;

    public NewMarkerView(Context context, int layoutResource) { super(context, layoutResource); }

    public void setOffset(float offsetX, float offsetY) { this.offset = new MPPointF(offsetX, offsetY); }
    public MPPointF getOffset() { return offset; }
    public MPPointF getOffsetLeft() { return getOffset(); }
    public MPPointF getOffsetRight() { return getOffset(); }
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) { return getOffset(); }
    public void setChartView(LineChart chart) { this.chartView = chart; }
    public LineChart getChartView() { return chartView; }
}
