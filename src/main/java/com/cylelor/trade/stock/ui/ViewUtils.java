/*
 * Static view helpers: one starts a CountdownThread for a view, the other turns a view half a
 * circle about its centre.
 */
package com.cylelor.trade.stock.ui;

import android.view.View;
import android.view.animation.RotateAnimation;

public class ViewUtils {

    public static void startCountdown(View view, int seconds, boolean updateText) {

        CountdownThread thread = new CountdownThread(view, seconds, updateText);
        thread.start();
    }

    public static void rotateView(View v, boolean isFront){

        float centerX = v.getWidth() / 2.0f;
        float centerY = v.getHeight() / 2.0f;

        float start = 0f;
        float end = 0f;

        // The front turn goes from 0 to 180 degrees and the back turn from 180 to 360, so two
        // calls make one full turn; setFillAfter keeps the final angle after the 100 ms animation.
        if(isFront){
            start = 0.0f;
            end = 180.0f;
        }else{
            start = 180f;
            end = 360.0f;
        }

        RotateAnimation rotationAnimation = new RotateAnimation(start, end, centerX, centerY);
        rotationAnimation.setDuration(100);
        rotationAnimation.setFillAfter(true);
        v.startAnimation(rotationAnimation);

    }
}
