/* Stand-in for MPAndroidChart (com.github.mikephil.charting, a fork with NewMarkerView; served only by JitPack): only the members the app calls. */
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
