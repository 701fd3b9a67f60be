package com.cylelor.app.xf.robo.advisor.pages.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds the dot the income charts draw at a highlighted point.
 */
public final class GradientDrawableFactory {

    private GradientDrawableFactory() {
    }

    /**
     * An oval of the given size in pixels, filled with fillColor and ringed by a quarter-width
     * ring of ringColor.
     */
    public static GradientDrawable createHighlightDrawable(int fillColor, int ringColor, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(Math.max(1, width / 4), ringColor);
        drawable.setSize(width, height);
        return drawable;
    }
}
