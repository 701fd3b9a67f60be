package com.cylelor.trade.newshare.model;

/**
 * Contract for notice popups: build the view, supply its layout and accept message text.
 */
public interface INoticePopupView {
    void initView(boolean isFocus);
    int getContentViewResource();
    void setNoticeMessage(String message);
}
