/*
 * Supplies what an input form builder needs: title texts and their indexes, a view filter, and the
 * target view group.
 */
package com.wellebex.winner.application.hsactivity.base.callback;

import android.view.ViewGroup;

import java.util.ArrayList;

public interface InputProvider {

    /** 标题索引 */
    public ArrayList<Integer> getIndexes();

    /** View过滤器 */
    public ViewFilter getTextWatcher();

    /** 当前要添加内容的ViewGroup */
    public ViewGroup getViewGroup();

    /** 标题文字 */
    public String[] getTitles();

}
