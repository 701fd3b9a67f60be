/*
 * Wraps one Fragment reference, held exactly as given, so a subscriber can read it back through
 * getFragment.
 */
package com.jalvirex.mobile.account.open.event;

import android.support.v4.app.Fragment;

/**
 * 更新返回按钮的功能
 */
public class UpdateNavigationBarBackEvent {
    private Fragment fragment;

    public Fragment getFragment() {
        return fragment;
    }

    public UpdateNavigationBarBackEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
