package com.cylelor.app.uikit.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the kit's views.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 24dp at density 3 gives 72px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
