/*
 * Central color values for quote displays: fixed ARGB arrays, colors fetched from resources and
 * ResourceManager when the class loads, and a comparison that picks a rise, flat or fall color.
 */
package com.wellebex.winner.util;

import android.content.res.Resources;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.base.WinnerApplication;

public class StockColors {

    public static int[] riseFallColors = new int[]{0xFFF97B7B, 0xFF83D17B};
    public static final int[] priceColors = new int[]{0xFFF00000, 0xFF109A01};
    public static final int[] threeColorSet1 = new int[]{0xFFCD4A4C, 0xFF8B3139,
            0xFF0E58A1};
    public static final int[] threeColorSet2 = new int[]{0xFFCD4A4C, 0xFF8B3139,
            0xFF0E58A1};
    /**
     * Must stay above detailTextColor, since static fields initialize in textual order and that
     * field reads this one; loading the class needs the WinnerApplication instance.
     */
    static Resources resources = WinnerApplication.getInstance().getResources();
    public static final int detailTextColor = resources
            .getColor(R.color.colligate_detail_text_color);
    public static final int blackColor = ResourceManager
            .getColorValue("myStock_TextColor_BLACK");
    public static final int defaultColor = detailTextColor;
    public static final int dragItemNormalColor = ResourceManager
            .getColorValue("cDragItemNormal");
    public static final int defaultTextColor = blackColor;

    public static int getColor(int resId) {
        return resources.getColor(resId);
    }

    public static int getPriceColor(float price, float prevClose) {
        return getCompareColor(price, prevClose);
    }

    /**
     * A zero on either side returns the myStock_TextColor_BLACK color. Otherwise Float.compare
     * picks the rise constant when newOpen is higher, defaultTextColor when equal and the fall
     * constant when lower, so 10.5 against 10.0 gives the rise color.
     */
    public static int getCompareColor(float newOpen, float yestClose) {
        if (yestClose == 0) {
            return ResourceManager.getColorValue("myStock_TextColor_BLACK");
        }
        if (newOpen == 0) {
            return ResourceManager.getColorValue("myStock_TextColor_BLACK");
        }

        int color = defaultTextColor;
        int compareValue = Float.compare(newOpen, yestClose);

        if (compareValue > 0) { // 涨
            color = 0xFFD80C18;
        } else if (compareValue == 0) { // 平
            color = defaultTextColor;
        } else { // 跌
            color = 0xFF149614;
        }

        return color;
    }

}
