package com.cylelor.quote.fenshi.view;

/**
 * 分时画图 十字图监听类
 */
public interface FenshiCrossLineListener {
    /**
     * 当十字图显示时回调
     */
    void onShow();

    /**
     * 当十字图消失时回调
     */
    void onDisappear();
}
