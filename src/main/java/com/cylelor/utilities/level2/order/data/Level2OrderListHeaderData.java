package com.cylelor.utilities.level2.order.data;

import android.graphics.Color;

import lombok.Data;

/**
 * Summary of the level-2 orders: end date and days left, in the colour the server gives
 * ("#RRGGBB").
 */
@Data
public class Level2OrderListHeaderData {

    private String endDate;

    private int expireDays;

    private String color;

    public int getColorValue() {
        return Color.parseColor(color);
    }

}
