/*
 * Offers a shared dash effect with dashes of length 8 and gaps of length 6, and a text height
 * equal to the font's bottom minus top, rounded up.
 */
package com.cylelor.quote.kline.util;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class PaintUtils {

    public static final DashPathEffect DASH_PATH_EFFECT = new DashPathEffect(new float[]{8, 6}, 0);

    public static double getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.ceil(fm.bottom - fm.top);
    }
}
