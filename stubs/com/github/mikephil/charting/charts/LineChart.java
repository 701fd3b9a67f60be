/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/** A line chart view that keeps its settings and data; it draws nothing. */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private MarkerView markerView;
    private String description;
    private String noDataText;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setData(LineData data) { this.data = data; }
    public LineData getData() { return data; }
    public void setMarkerView(MarkerView markerView) { this.markerView = markerView; }
    public MarkerView getMarkerView() { return markerView; }
    public void setDescription(String description) { this.description = description; }
    public void setNoDataText(String noDataText) { this.noDataText = noDataText; }
    /**
     * Empty in this stub. In MPAndroidChart these setters store the touch, drag, zoom and drawing
     * settings the chart uses.
     */
    public void setTouchEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setDragDecelerationEnabled(boolean enabled) { }
    public void setDrawMarkerViews(boolean enabled) { }
    public void setMaxHighlightDistance(float distance) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawBorders(boolean enabled) { }
    public void setExtraTopOffset(float offset) { }
    /**
     * Does nothing here. In MPAndroidChart it recomputes axis ranges from the data before the next
     * draw.
     */
    public void notifyDataSetChanged() { }
}
