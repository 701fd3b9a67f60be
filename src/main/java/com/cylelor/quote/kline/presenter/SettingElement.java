/*
 * Holds one indicator-setting row: key, checked flag, bounded value with unit, and focus flag.
 * Lombok generates getters, equals, hashCode and toString, and setters only for the marked fields.
 */
package com.cylelor.quote.kline.presenter;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 指标设置获取参数分装类
 * */
@Getter
@EqualsAndHashCode
@ToString
public class SettingElement {
    @Setter
    private boolean checkBoxStatus;
    @Setter
    private int seekBarValue = 0;
    private String key;
    private int max;
    private int min;
    private String unit;
    @Setter
    private boolean isFocus;

    public SettingElement(String key,boolean checkBoxStatus, int value, int min, int max, String unit) {
        this.key = key;
        this.checkBoxStatus = checkBoxStatus;
        // The value is stored as an offset from min, e.g. 15 with min 5 stores 10; a value at or
        // below min stores 0.
        if (value>min){
            seekBarValue = value-min;
        }
        this.max = max;
        this.min = min;
        this.unit = unit;
    }
}
