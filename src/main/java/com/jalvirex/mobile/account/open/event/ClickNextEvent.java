/*
 * Carries the Fragment passed at construction, which is the step whose next button was pressed.
 */
package com.jalvirex.mobile.account.open.event;

import android.support.v4.app.Fragment;

/**
 * 单击下一步触发的事件，包含当前的 fragment
 */
public class ClickNextEvent {

    private Fragment fragment;

    public Fragment getFragment() {
        return fragment;
    }

    public ClickNextEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
