/*
 * Carries a fragment event as an int code plus an optional Bundle payload; Lombok generates
 * equals, hashCode and toString from both fields.
 */
package com.cylelor.app.zninvest.fragment.model;

import android.os.Bundle;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class FragmentEvent {
    public static final int EVENT_BACK = 0;
    public static final int EVENT_TITLE = 1;
    public static final String KEY_TITLE = "title";
    /**
     * 事件
     */
    @Getter
    @Setter
    private int event = EVENT_BACK;

    /**
     * 数据
     */
    @Getter
    @Setter
    private Bundle data;

    /**
     * Leaves event at EVENT_BACK and data null.
     */
    public FragmentEvent() {
    }

    public FragmentEvent(int event, Bundle data) {
        this.event = event;
        this.data = data;
    }
}
