/*
 * Holds a title string exactly as passed, possibly null, and exposes it through getTitle.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 更新标题
 */
public class UpdateNavigationBarTitleEvent {
    private String title;

    public String getTitle() {
        return title;
    }

    public UpdateNavigationBarTitleEvent(String title) {
        this.title = title;
    }

}
