/*
 * Loads the application's Resources into a static field once and returns drawables by resource id.
 */
package com.wellebex.winner.trade.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.wellebex.winner.application.base.WinnerApplication;

public class ResourcesUtils {

    static Resources res = null;

    static {
        // Runs on first class use, so WinnerApplication.getInstance() must already be available.
        res = WinnerApplication.getInstance().getResources();
    }


    /**
     * 通过图片id 取得drawable
     *
     * @param resId
     * @return
     */
    public static Drawable getDrawable(int resId) {
        return res.getDrawable(resId);
    }
}
