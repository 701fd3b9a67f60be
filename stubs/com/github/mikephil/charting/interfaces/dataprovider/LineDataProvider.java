/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
    float getYChartMin();
}
