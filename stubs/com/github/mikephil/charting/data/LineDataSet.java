/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** One line's entries and look; getYMin is the least y of its entries. */
public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> values;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int color;
    private FillFormatter fillFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }
    public String getLabel() { return label; }

    @Override
    public float getYMin() {
        // Recomputed over all entries on each call here. MPAndroidChart caches it when the entries
        // change.
        float min = Float.MAX_VALUE;
        for (Entry entry : values) {
            min = Math.min(min, entry.getY());
        }
        return min;
    }

    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setFillFormatter(FillFormatter fillFormatter) { this.fillFormatter = fillFormatter; }
    public FillFormatter getFillFormatter() { return fillFormatter; }
    /**
     * Empty in this stub. In MPAndroidChart the line, circle, highlight, fill and value setters
     * store styling used when drawing.
     */
    public void setLineWidth(float width) { }
    public void setDrawCircles(boolean enabled) { }
    public void setCircleColor(int color) { }
    public void setCircleSize(float size) { }
    public void setCircleRadius(float radius) { }
    public void setDrawCircleHole(boolean enabled) { }
    public void setHighlightEnabled(boolean enabled) { }
    public void setDrawHighlightIndicators(boolean enabled) { }
    public void setValueTextColor(int color) { }
    public void setHighLightColor(int color) { }
    public void setHighlightLineWidth(float width) { }
    public void setDrawFilled(boolean enabled) { }
    public void setDrawValues(boolean enabled) { }
    public void setFillDrawable(Drawable drawable) { }
    public void setJustDrawBelow(boolean enabled) { }
    public void setHighlightDrawble(Drawable drawable) { }
}
