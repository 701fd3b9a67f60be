package com.cylelor.utilities.level2.order.data;

import android.graphics.Color;

import lombok.Data;

/**
 * One level-2 order; the colours come from the server as "#RRGGBB".
 */
@Data
public class Level2OrderData {

    private String duration;

    private String beginDate;

    private String endDate;

    private String payTime;

    private String payAmount;

    private String orderStatus;

    private String bgColor;

    private String titleColor;

    private String statusColor;

    public int getBgColorValue() {
        return Color.parseColor(bgColor);
    }

    public int getTitleColorValue() {
        return Color.parseColor(titleColor);
    }

    public int getStatusColorValue() {
        return Color.parseColor(statusColor);
    }

}
