/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() { return high; }
}
