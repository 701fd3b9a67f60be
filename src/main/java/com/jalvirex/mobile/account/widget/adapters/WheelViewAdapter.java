package com.jalvirex.mobile.account.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 *
 */
public interface WheelViewAdapter {
    /**
     * 获取滚轮view中的元素项目数
     * @return 项目计数
     */
    public int getItemsCount();

    /**
     * 获取一个View，它需要放置在指定的地点。
     *
     * @param index 项目在轮view中的位置
     * @param convertView 后面项目的或不适合被再次使用的null的回收列表
     * @param parent
     *            视图附加到
     * @return 滚轮的项目通过<code>index</code>的View.
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取这个轮子空项目中要使用的View
     * @param convertView 后面空项目的或不适合被再次使用的null的回收列表
     * @param parent
     *            视图附加到
     * @return 轮子空的项目View.
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册用于发布的数据设置观察员更改数据
     * @param observer
     *            the view listener to register
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个观察员的数据，获得数据集改变事件
     * 
     * @param observer
     *             the view listener to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
