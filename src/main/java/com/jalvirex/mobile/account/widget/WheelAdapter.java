package com.jalvirex.mobile.account.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * 获取此滚轮中元素的个数
     * @return 元素的计数
     **/
    public int getItemsCount();

    /**
     * 获取item的值
     *
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);

    /**
     * 获取元素的最大长度，用于计算首选滚轮宽度
     *
     * @return the maximum length of item texts
     */
    public int getMaximumLength();
}
