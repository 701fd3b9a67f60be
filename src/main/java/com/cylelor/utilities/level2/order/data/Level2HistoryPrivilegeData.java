package com.cylelor.utilities.level2.order.data;

import android.graphics.Color;

import lombok.Data;

/**
 * A level-2 privilege the user received; the colours come from the server as "#RRGGBB".
 */
@Data
public class Level2HistoryPrivilegeData {

    private String duration;

    private String validTime;

    private String receiveTime;

    private String status;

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
