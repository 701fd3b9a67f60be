/*
 * Builds four vertical slide animations once per instance, during field initialization. Each lasts
 * 200 ms and uses an accelerating interpolator. The getters return these same shared objects on
 * every call.
 */
package com.cylelor.trade.detail.model;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 活动框进出动画管理器
 * 
 */
public class UIInOutAnimation {
    private Animation mInUp = createAnim(false, true);
    private Animation mOutUp = createAnim(true, true);
    private Animation mInDown = createAnim(false, false);
    private Animation mOutDown = createAnim(true, false);

    /**
     * An out animation moves from 0 to -100 px (up) or +100 px (down). An in animation starts at
     * +100 px (up) or -100 px (down) and ends at 0, so "in up" enters from below. Fill-after is
     * off, so the view snaps back to its layout position when the animation ends.
     */
    private Animation createAnim(boolean out, boolean UpOrDown) {
        Animation ani;

        if (out) {
            ani = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    UpOrDown ? -100.0f : 100.0f);
        } else {
            ani = new TranslateAnimation(0.0f, 0.0f,
                    UpOrDown ? 100.0f : -100.0f, 0.0f);
        }

        ani.setDuration(200);
        ani.setFillAfter(false);
        ani.setInterpolator(new AccelerateInterpolator());
        return ani;
    }

    public Animation getInDownAnimation() {
        return mInDown;
    }

    public Animation getInUpAnimation() {
        return mInUp;
    }

    public Animation getOutDownAnimation() {
        return mOutDown;
    }

    public Animation getOutUpAnimation() {
        return mOutUp;
    }
}
