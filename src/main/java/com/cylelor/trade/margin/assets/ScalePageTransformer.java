/*
 * Scales each ViewPager page by its distance from the center: position is clamped to -1..1 and
 * maps linearly to a scale between 0.55 and about 0.9.
 */
package com.cylelor.trade.margin.assets;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 可缩放翻页效果
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.55f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1f) {
            position = -1f;
        } else if (position > 1f) {
            position = 1f;
        }

        float scaleValue = 0;

        if (position >= 0) {
            scaleValue = 1f - position;
        } else {
            scaleValue = 1f + position;
        }

        // At position 0 the scale is about 0.9; at 0.5 it is 0.5 * 0.35 + 0.55 = 0.725; at -1 or 1
        // it is 0.55.
        float scale = scaleValue * 0.34999996f + MIN_SCALE;

        view.setScaleX(scale);
        view.setScaleY(scale);

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
    }
}
