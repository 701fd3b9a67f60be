/*
 * Keeps one process-wide DIN Medium typeface and loads it through TypeFaceFactory on the first
 * request after init has stored a Context. Callers must call init before getDinMediumFont, or they
 * receive Typeface.DEFAULT.
 */
package com.cylelor.common.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class DinMediumTypeFace {
    private static DinMediumTypeFace dinMediumTypeFace = null;
    private Context mContext;
    private Typeface dinMediumFont;

    private DinMediumTypeFace() {
    }

    public static synchronized DinMediumTypeFace getInstance() {
        if (dinMediumTypeFace == null) {
            dinMediumTypeFace = new DinMediumTypeFace();
        }
        return dinMediumTypeFace;
    }

    /**
     * 初始化参数
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 获取DIN Medium字体，未初始化时返回默认字体
     */
    public Typeface getDinMediumFont() {
        if (dinMediumFont == null) {
            // Nothing is cached while the context is missing, so a call made after init still
            // loads the real font.
            if (mContext == null)
                return Typeface.DEFAULT;
            dinMediumFont = TypeFaceFactory.getInstance(mContext).createDINMedium();
        }
        return dinMediumFont;
    }
}
