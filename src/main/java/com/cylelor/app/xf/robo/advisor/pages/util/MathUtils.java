/*
 * Interpolation helpers and a dp-to-pixel conversion.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.content.Context;

/**
 * 数学计算工具类
 */
public class MathUtils {

    public static float inverseLerp(float a, float b, float value) {
        // Gives -1 if a equals b or if value is outside the range, in either order; a=20, b=10,
        // value=15 gives 0.5.
        if (a == b || (value < a && value < b) || (value > a && value > b)) {
            return -1.0f;
        }
        return (value - a) / (b - a);
    }

    public static int lerp(int a, int b, float t) {
        return (int) (a + (b - a) * t);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
