/*
 * Holds view helpers; rotateArrow flips an arrow view by a half turn about its centre.
 */
package com.cylelor.trade.stock.util;

import android.view.View;
import android.view.animation.RotateAnimation;

public class UIUtil {

    public static void rotateArrow(View View, boolean isRotate) {
        // Pivot is the view's centre in pixels, so the view must already be laid out; width 0
        // pivots at the corner.
        float px = View.getWidth() / 2.0f;
        float py = View.getHeight() / 2.0f;
        float fromDegrees = 0f;
        float toDegrees = 0f;
        if (isRotate) {
            fromDegrees = 0;
            toDegrees = 180;
        } else {
            // Turning 180 to 360 brings the arrow back to its unrotated look from the flipped
            // state.
            fromDegrees = 180;
            toDegrees = 360;
        }
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, px, py);
        ra.setDuration(100);

        // Fill-after keeps the final angle once the 100 ms animation ends.
        ra.setFillAfter(true);
        View.startAnimation(ra);

    }

    public static void protectView(View mTVVerifyCode, int time, boolean isCountDown) {
    }
}
